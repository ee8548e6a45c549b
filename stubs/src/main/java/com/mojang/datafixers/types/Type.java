// Stand-in for DataFixerUpper's Type: a data-fixer type descriptor (unused here; always null).
package com.mojang.datafixers.types;

public abstract class Type<A> {}
