package http;

import okhttp3.MediaType;

import java.io.IOException;
import java.nio.charset.Charset;

import okio.BufferedSink;
import okio.ByteString;

/**
 * Cuerpo de una solicitud HTTP.
 */
public abstract class RequestBody {
    /**
     * Devuelve el tipo de contenido de este cuerpo.
     */
    public abstract MediaType contentType();

    /**
     * Devuelve el número de bytes que se escribirán en {@code sink}, o -1 si ese
     * recuento se desconoce.
     */
    public long contentLength() throws IOException {
        // Subclasses that cannot know their size up front keep this -1 to mean "length unknown".
        return -1;
    }

    /**
     * Escribe el contenido de este cuerpo en {@code sink}.
     */
    public abstract void writeTo(BufferedSink sink) throws IOException;

    /**
     * Devuelve un nuevo cuerpo de solicitud que transmite {@code content}. Si {@code contentType}
     * no es nulo y carece de charset, se usa {@code UTF-8} y se añade al tipo de contenido.
     */
    public static RequestBody create(MediaType contentType, String content) {
        // With a null contentType the text is encoded as UTF-8 and the body has no media type.
        Charset charset = java.nio.charset.StandardCharsets.UTF_8;
        if (contentType != null) {
            charset = contentType.charset();
            if (charset == null) {
                charset = java.nio.charset.StandardCharsets.UTF_8;
                // The charset is appended so the declared type matches the bytes; e.g.
                // "text/plain" becomes "text/plain; charset=utf-8".
                contentType = MediaType.parse(contentType + "; charset=utf-8");
            }
        }
        // A null content throws here from getBytes.
        return create(contentType, content.getBytes(charset));
    }

    /**
     * Devuelve un nuevo cuerpo de solicitud que transmite {@code content}.
     */
    public static RequestBody create(final MediaType contentType, final ByteString content) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() throws IOException {
                // The size of a ByteString does not change, so the length is known before writing.
                return content.size();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.write(content);
            }
        };
    }

    /**
     * Devuelve un nuevo cuerpo de solicitud que transmite {@code content}.
     */
    public static RequestBody create(MediaType contentType, byte[] content) {
        return create(contentType, content, 0, content.length);
    }

    /**
     * Devuelve un nuevo cuerpo de solicitud que transmite {@code byteCount} bytes de
     * {@code content} a partir de {@code offset}.
     */
    public static RequestBody create(
            final MediaType contentType, final byte[] content, final int offset, final int byteCount) {
        if (content == null) throw new NullPointerException("content == null");
        // The range is checked once, when the body is created, not at write time.
        okhttp3.internal.Util.checkOffsetAndCount(content.length, offset, byteCount);
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                // Only the selected slice counts, not content.length.
                return byteCount;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // The array is held, not copied, so changes made to it after create are what gets
                // written.
                sink.write(content, offset, byteCount);
            }
        };
    }
}
