/*
 * Declares a named source that accepts an AdSourceListener.
 */
package app.ads;

import listener.AdSourceListener;

public interface AdSourceProvider {

    void setListener(AdSourceListener listener);

    String getSourceName();
}
