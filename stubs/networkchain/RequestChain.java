// Stand-in for an HTTP client's interceptor chain.
package networkchain;

import network.HttpResponse;

public interface RequestChain {
    String request();

    HttpResponse proceed(String request);
}
