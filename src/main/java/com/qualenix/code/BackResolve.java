package com.qualenix.code;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
*  Indica que esta función necesita un backresolve.
*/
@Documented
@Target(ElementType.METHOD)
public @interface BackResolve {}
