package stubserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * Dates as the app sends and reads them, in the machine's time zone. Request dates are parsed
 * leniently ("2024-3-5", "2024-03-05", "2024-3-05 08:00:00"); responses are zero-padded.
 */
final class Dates {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter FULL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Dates() {
    }

    static ZoneId zone() {
        return ZoneId.systemDefault();
    }

    static LocalDate today() {
        return LocalDate.now(zone());
    }

    /** y-M-d with optional padding and an optional time after a space; null if it is not one. */
    static LocalDate parseDayOrNull(String s) {
        if (s == null) {
            return null;
        }
        String d = s.trim();
        int sp = d.indexOf(' ');
        if (sp > 0) {
            d = d.substring(0, sp);
        }
        String[] p = d.split("-");
        if (p.length != 3) {
            return null;
        }
        try {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static LocalDate parseDay(String s, String name) {
        LocalDate d = parseDayOrNull(s);
        if (d == null) {
            throw ApiError.bad("日期格式错误: " + name);
        }
        return d;
    }

    static String day(LocalDate d) {
        return d.format(DAY);
    }

    static long ms(LocalDate d, String hms) {
        return LocalDateTime.of(d, LocalTime.parse(hms)).atZone(zone()).toInstant().toEpochMilli();
    }

    static String full(long ms) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), zone()).format(FULL);
    }

    static String minute(long ms) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), zone()).format(MINUTE);
    }

    static LocalDate dayOf(long ms) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), zone()).toLocalDate();
    }

    /** Epoch ms of daysAgo days before today at the given HH:mm:ss. */
    static long ago(int daysAgo, String hms) {
        return ms(today().minusDays(daysAgo), hms);
    }
}
