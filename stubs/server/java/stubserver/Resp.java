package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One response: status, content type, body bytes (null = no body, sent with Content-Length 0)
 * and extra headers.
 */
final class Resp {
    static final String SUCCESS = "2000";
    /** resultStatusCode of a refusal the app reads from the envelope and shows. */
    static final String REFUSED = "5000";
    /** resultStatusCode of "no attendance data", which the record screen shows as empty. */
    static final String NO_DATA = "4000";

    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    Resp(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** The success envelope; info is never null (an empty object stands for nothing). */
    static Resp ok(Object info) {
        return json(200, Json.o("info", info == null ? Json.o() : info, "resultMessage", "操作成功",
                "resultStackError", "", "resultStatusCode", SUCCESS));
    }

    static Resp ok() {
        return ok(null);
    }

    /** An envelope refusal with its code and the message the app shows. */
    static Resp fail(String code, String message) {
        return json(200, Json.o("resultMessage", message, "resultStackError", "", "resultStatusCode", code));
    }

    static Resp refuse(String message) {
        return fail(REFUSED, message);
    }

    static Resp json(int status, Object value) {
        return new Resp(status, "application/json;charset=UTF-8",
                Json.GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    /** HTTP 200 with no body at all (Content-Length 0): the app reads it as end of stream. */
    static Resp empty() {
        return new Resp(200, null, null);
    }

    static Resp bytes(String contentType, byte[] data) {
        return new Resp(200, contentType, data);
    }

    Resp header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
