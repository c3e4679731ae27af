/*
 * Network response interceptor that hands each request chain to one of two DownloadService
 * interceptors and returns that interceptor's response.
 */
package ee.talteza.capacitor_updater;

public final class DownloadServiceDispatcher implements network.ResponseInterceptor {
    public final int mode;

    public DownloadServiceDispatcher(int mode) {
        this.mode = mode;
    }

    @Override
    public final network.HttpResponse intercept(networkchain.RequestChain chain) {
        // Mode 0 selects the primary path; any other value selects the secondary.
        if (this.mode == 0) {
            return DownloadService.interceptPrimary(chain);
        }
        return DownloadService.interceptSecondary(chain);
    }
}
