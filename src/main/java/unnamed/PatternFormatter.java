package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Formats a record by a pattern: {d FORMAT} is the time in that date format, {l} the level letter,
 * {t} the tag and {m} the message.
 */
public final class PatternFormatter {
    private static final Pattern DATE = Pattern.compile("\\{d ([^}]*)\\}");
    private static final String LEVELS = "??VDIWEA";
    private final String pattern;

    public PatternFormatter(String pattern) {
        this.pattern = pattern;
    }

    public String format(int level, String tag, String message) {
        Matcher date = DATE.matcher(pattern);
        String line = date.find()
                ? date.replaceAll(Matcher.quoteReplacement(new SimpleDateFormat(date.group(1), Locale.US).format(new Date())))
                : pattern;
        return line.replace("{l}", String.valueOf(LEVELS.charAt(level)))
                .replace("{t}", tag)
                .replace("{m}", message);
    }
}
