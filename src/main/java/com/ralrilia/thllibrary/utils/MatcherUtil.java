/*
 * One precompiled pattern is shared by every call, so a check does no regex compilation.
 */
package com.ralrilia.thllibrary.utils;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class MatcherUtil {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private MatcherUtil() {
    }

    /** Mainland mobile number: 11 digits starting with 13-19. */
    public static boolean matcherPhone(String phone) {
        // matches() must cover the whole string, so "+8613800000000" or a number with spaces
        // returns false, as does null.
        return phone != null && PHONE.matcher(phone).matches();
    }
}
