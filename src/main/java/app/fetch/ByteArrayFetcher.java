/*
 * Wraps an in-memory byte array as a Glide Resource so it can pass through Glide's resource
 * handling; the reported size is the array length and the same array is returned on every get.
 */
package app.fetch;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public class ByteArrayFetcher implements Resource<byte[]> {

    public final byte[] data;

    public ByteArrayFetcher(byte[] data) {
        // checkNotNull rejects a null array at construction, so getSize and get never see null.
        this.data = Preconditions.checkNotNull(data);
    }
    @Override
    public int getSize() {
        return data.length;
    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @NonNull
    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public void recycle() {
        // 无需回收
    }
}
