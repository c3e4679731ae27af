// Stand-in for Kotlin's function base class.
package runtime;

import functions.Producer;

public abstract class BaseFunction implements Producer {}
