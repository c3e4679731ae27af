// Stand-in for an HTTP client's interceptor.
package network;

import networkchain.RequestChain;

public interface ResponseInterceptor {
    HttpResponse intercept(RequestChain chain);
}
