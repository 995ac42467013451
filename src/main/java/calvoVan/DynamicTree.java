package calvoVan;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Panel holding a JTree whose nodes are added with addObject.
 */
public class DynamicTree extends JPanel {

	private DefaultMutableTreeNode raiz = new DefaultMutableTreeNode("Documentos");
	private DefaultTreeModel modelo = new DefaultTreeModel(raiz);
	private JTree arbol = new JTree(modelo);

	public DynamicTree() {
		super(new GridLayout(1, 0));
		add(new JScrollPane(arbol));
	}

	/**
	 * Adds child under parent, or under the root when parent is null, and returns the new node.
	 */
	public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent, Object child) {
		if (parent == null) {
			parent = raiz;
		}
		DefaultMutableTreeNode nodo = new DefaultMutableTreeNode(child);
		modelo.insertNodeInto(nodo, parent, parent.getChildCount());
		arbol.scrollPathToVisible(new TreePath(nodo.getPath()));
		return nodo;
	}
}
