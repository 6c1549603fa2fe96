// Replacement for DataFixerUpper: the type-constructor marker a record codec builder returns.
package com.mojang.datafixers.kinds;

public interface App<F, A> {}
