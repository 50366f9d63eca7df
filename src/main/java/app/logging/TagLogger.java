/*
 * Turns a tag name and optional prefix strings into a fixed message prefix and a cached lowest
 * enabled Android log priority, both set once in the constructor. formatMessage runs String.format
 * with Locale.US only when arguments are given, then prepends the prefix. The wtf methods pass the
 * formatted text or a throwable to Log.wtf under the tag. The verbose and debug methods first ask
 * isLoggable, which compares against the cached level, so an existing instance never sees later
 * changes in what Log.isLoggable reports.
 */
package app.logging;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.Locale;

import com.google.android.gms.common.internal.GmsLogger;

@KeepForSdk
public class TagLogger {

    private final String tag;
    /**
     * Lowest Android priority, from 2 (verbose) to 7 (assert), for which Log.isLoggable returned
     * true at construction, or 8 when none did, in which case isLoggable rejects every standard
     * level.
     */
    private final int logLevel;
    /**
     * Either empty or of the form "[a,b] " with a trailing space, and prepended to every string
     * formatMessage returns.
     */
    private final String prefix;
    private final GmsLogger tagHolder;

    @KeepForSdk
    public TagLogger(@NonNull String tagName, @NonNull String... prefixes) {
        String prefix;
        int prefixCount = prefixes.length;
        // With no prefixes the prefix stays empty, so formatMessage returns the formatted text
        // unchanged.
        if (prefixCount == 0) {
            prefix = "";
        } else {
            StringBuilder formattedPrefix = new StringBuilder();
            formattedPrefix.append('[');
            int index = 0;
            while (index < prefixCount) {
                String item = prefixes[index];
                // A length above 1 means something already follows the opening bracket, so commas
                // go between items but not before the first; prefixes "A" and "B" give "[A,B] ".
                if (formattedPrefix.length() > 1) {
                    formattedPrefix.append(",");
                }

                formattedPrefix.append(item);
                index++;
            }

            formattedPrefix.append("] ");
            prefix = formattedPrefix.toString();
        }

        this.prefix = prefix;
        tag = tagName;
        tagHolder= new GmsLogger(tag);
        // Lowest level enabled for this tag, or 8 if none is
        int level = 2;
        // Checks from 2 upward and stops at the first enabled priority; if 2 and 3 report false
        // and 4 true, level ends at 4, so isLoggable(3) is false and isLoggable(5) is true.
        while (level <= 7) {
            if (Log.isLoggable(tag, level)) {
                break;
            }

            level++;
        }
        logLevel = level;
    }

    @KeepForSdk
    public void debug(@NonNull String format, @NonNull Object... args) {
        if (isLoggable(3)) {
            formatMessage(format, args);
        }
    }

    @KeepForSdk
    public void warnWithThrowable(
            @NonNull String format, @NonNull Throwable cause, @NonNull Object... args) {
                formatMessage(format, args);

    }

    @KeepForSdk
    public void warn(@NonNull String format, @NonNull Object... args) {
                formatMessage(format, args);
    }

    @NonNull
    @KeepForSdk
    public String formatMessage(@NonNull String format, @NonNull Object... args) {
        String template;
        // With no arguments the format string is returned as is, so a literal % is never parsed;
        // Locale.US keeps number formatting independent of the device locale.
        if (args != null && args.length > 0) {
            template = String.format(Locale.US, format, args);
        } else {
            template = format;
        }

        return prefix.concat(template);
    }


    @KeepForSdk
    public void error(@NonNull String template, @NonNull Object... args) {
        formatMessage(template, args);
    }

    @KeepForSdk
    public void verboseWithThrowable(
            @NonNull String format, @NonNull Throwable cause, @NonNull Object... args) {
        if (isLoggable(2)) {
            formatMessage(format, args);
        }
    }

    @KeepForSdk
    public void verbose(@NonNull String format, @NonNull Object... args) {
        if (isLoggable(2)) {
            formatMessage(format, args);
        }
    }

    @KeepForSdk
    public void info(@NonNull String format, @NonNull Object... args) {
        formatMessage(format, args);
    }

    @KeepForSdk
    public void wtfWithThrowable(
            @NonNull String format, @NonNull Throwable cause, @NonNull Object... args) {
        Log.wtf(tag, formatMessage(format, args), cause);
    }

    @KeepForSdk
    public void wtf(@NonNull Throwable cause) {
        Log.wtf(tag, cause);
    }

    @NonNull
    @KeepForSdk
    public String getTag() {
        return tag;
    }

    @KeepForSdk
    public boolean isLoggable(int level) {
        // True when the requested priority is at or above the cached lowest enabled one; with
        // logLevel 8 it is false for every level up to 7.
        return logLevel <= level;

    }



}
