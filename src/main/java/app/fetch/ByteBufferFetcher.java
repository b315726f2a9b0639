/*
 * Adapts a ByteBuffer to Glide's DataRewinder so each consumer rereads the buffer from its start.
 * The nested factory builds one rewinder per buffer and declares ByteBuffer as its data class.
 */
package app.fetch;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferFetcher implements DataRewinder<ByteBuffer> {
    public final ByteBuffer buffer;

    public ByteBufferFetcher(ByteBuffer data) {
        this.buffer = data;
    }

    /**
     * Releases nothing, so the buffer stays usable after the rewinder is done.
     */
    @Override
    public void cleanup() {
    }

    /**
     * Resets only the position to zero, leaving the limit as is, and returns the same instance;
     * calling through the Buffer type binds to Buffer.position(int) instead of ByteBuffer's
     * covariant override.
     */
    @Override
    @NonNull
    public ByteBuffer rewindAndGet() {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    public static class ByteBufferFactory implements DataRewinder.Factory<ByteBuffer> {
        @NonNull
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @NonNull
        @Override
        public DataRewinder<ByteBuffer> build(ByteBuffer byteBuffer) {
            return new ByteBufferFetcher(byteBuffer);
        }
    }

}
