/*
 * The content of a Request: its media type and bytes.
 */
package unnamed;

public final class RequestBody {
    public final String contentType;
    private final byte[] content;

    public RequestBody(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content.clone();
    }

    public byte[] bytes() {
        return this.content.clone();
    }
}
