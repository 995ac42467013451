/*
 * Hashtable that also remembers the greatest key ever put, compared with compareTo. getTopIndex
 * and getTopElement return that key and its current value.
 */
package com.qualenix.utils;

import java.util.Hashtable;

public class HashId<K extends  Comparable<K>,V>   extends Hashtable<K, V> {
	private  K CmpIndex;
	public HashId() {}
	

	public static final long serialVersionUID = 1L;
	
	
	public  synchronized V put(K key, V value) {
		// The first key becomes the top. A later key replaces it only if strictly greater, e.g.
		// puts of 3, 7, 5 leave 7.
		if( CmpIndex!=null)
		{
			if( key.compareTo(CmpIndex)>0)
				CmpIndex= key;
		} else
			CmpIndex=key;
		
		return super.put(key,value);
	}
	
	public K getTopIndex() {
		return CmpIndex;
	}
	
	public V getTopElement() {
		return get(CmpIndex);
	}
	
	
}
