// Stand-in for WorkerParameters.RuntimeExtras.
package workmodel;

public class RuntimeExtras {}
