// Stand-in for a function of no arguments.
package functions;

public interface Producer {
    Object produce() throws Exception;
}
