// multipart/form-data body reader for the stand-in server (uploads): text parts go to the
// parameters, file parts to files (part name -> bytes; the file name is kept as "<name>.filename").
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

class Multipart {
    static void parse(byte[] body, String contentType, Map<String, String> p, Map<String, byte[]> files) {
        String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            // Each boundary is taken to be followed by exactly two line-break bytes, and the
            // closing boundary has no later separator, so the loop stops there.
            int start = pos + sep.length + 2; // skip CRLF
            int next = indexOf(body, sep, start);
            if (next < 0 || start >= body.length) break;
            byte[] part = Arrays.copyOfRange(body, start, Math.max(start, next - 2));
            int hEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (hEnd > 0) {
                String head = new String(part, 0, hEnd, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(part, hEnd + 4, part.length);
                String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) {
                    files.put(name, content);
                    p.put(name + ".filename", head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                } else p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
