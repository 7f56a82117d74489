/*
 * Turns a numeric error code string into a message for the user, shown in the language saved in
 * preferences. getNewResource reads the saved language code and turns it into a Locale. It then
 * sets that locale on the Resources of the application's currentContext and returns them. Both
 * getErrorCode overloads call it first, then match the code against one fixed set of string
 * constants, and each match returns the string resource of the same name. The two overloads differ
 * only in what they return for a code outside the set: the first gives the connect_timeout text,
 * the second hands back the caller's own message.
 */
package com.sollanor.celektron.util;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;

import java.util.Locale;

/**
 * Holds only static members and no instance state. Each call reads the language preference again
 * and writes it onto the Resources object, so a language change applies on the next lookup without
 * restarting anything.
 */
public class GetErrorCodeUtil {

    /**
     * Each constant is a private static final String set to a literal, which makes it a
     * compile-time constant. A Java string switch needs that for its case labels. Each value is
     * the exact text the caller must pass, and R.string holds an entry of the same name for each
     * one, so adding a code needs a constant, a string resource and a case in both switches.
     */
    private static final String errcode_8001="8001";

    /**
     * Codes 4001 to 4009 form an unbroken run. Matching is on the exact string, so a padded or
     * trimmed variant such as "04001" or " 4001" matches none of them.
     */
    private static final String errcode_4001="4001";
    private static final String errcode_4002="4002";
    private static final String errcode_4003="4003";
    private static final String errcode_4004="4004";
    private static final String errcode_4005="4005";
    private static final String errcode_4006="4006";
    private static final String errcode_4007="4007";
    private static final String errcode_4008="4008";
    private static final String errcode_4009="4009";

    /**
     * Codes 4101 to 4111 form an unbroken run of eleven values.
     */
    private static final String errcode_4101="4101";
    private static final String errcode_4102="4102";
    private static final String errcode_4103="4103";
    private static final String errcode_4104="4104";
    private static final String errcode_4105="4105";
    private static final String errcode_4106="4106";
    private static final String errcode_4107="4107";
    private static final String errcode_4108="4108";
    private static final String errcode_4109="4109";
    private static final String errcode_4110="4110";
    private static final String errcode_4111="4111";

    /**
     * This group skips 4204, so a caller passing "4204" gets the fallback: the connect_timeout
     * text from the one-argument overload, or its own message from the two-argument overload.
     */
    private static final String errcode_4201="4201";
    private static final String errcode_4202="4202";
    private static final String errcode_4203="4203";
    private static final String errcode_4205="4205";
    private static final String errcode_4206="4206";

    /**
     * 6001 to 6005 and 6010 are followed by a sparse 63xx set. 6302, 6303, 6311, 6317 and 6318 are
     * absent and fall through to the fallback like any other unknown code.
     */
    private static final String errcode_6001="6001";
    private static final String errcode_6002="6002";
    private static final String errcode_6003="6003";
    private static final String errcode_6004="6004";
    private static final String errcode_6005="6005";
    private static final String errcode_6010="6010";
    private static final String errcode_6301="6301";
    private static final String errcode_6304="6304";
    private static final String errcode_6305="6305";
    private static final String errcode_6306="6306";
    private static final String errcode_6307="6307";
    private static final String errcode_6308="6308";
    private static final String errcode_6309="6309";
    private static final String errcode_6310="6310";
    private static final String errcode_6312="6312";
    private static final String errcode_6313="6313";
    private static final String errcode_6314="6314";
    private static final String errcode_6315="6315";
    private static final String errcode_6316="6316";
    private static final String errcode_6319="6319";

    /**
     * A lone 66xx code that sits apart from the 6001 and 63xx groups. Position among the
     * declarations has no effect on matching.
     */
    private static final String errcode_6603="6603";

    /**
     * Only 6700, 6701, 6702, 6705, 6706, 6710 and 6711 are declared in the 67xx range. Any other
     * 67xx value takes the fallback path.
     */
    private static final String errcode_6700="6700";
    private static final String errcode_6701="6701";
    private static final String errcode_6702="6702";
    private static final String errcode_6705="6705";
    private static final String errcode_6706="6706";
    private static final String errcode_6710="6710";
    private static final String errcode_6711="6711";

    /**
     * 7001 to 7019 are continuous, 7020 is missing, and the group ends with 7021 to 7023. So
     * "7020" falls through to the fallback while its neighbours resolve to their own resources.
     */
    private static final String errcode_7001="7001";
    private static final String errcode_7002="7002";
    private static final String errcode_7003="7003";
    private static final String errcode_7004="7004";
    private static final String errcode_7005="7005";
    private static final String errcode_7006="7006";
    private static final String errcode_7007="7007";
    private static final String errcode_7008="7008";
    private static final String errcode_7009="7009";
    private static final String errcode_7010="7010";
    private static final String errcode_7011="7011";
    private static final String errcode_7012="7012";
    private static final String errcode_7013="7013";
    private static final String errcode_7014="7014";
    private static final String errcode_7015="7015";
    private static final String errcode_7016="7016";
    private static final String errcode_7017="7017";
    private static final String errcode_7018="7018";
    private static final String errcode_7019="7019";
    private static final String errcode_7021="7021";
    private static final String errcode_7022="7022";
    private static final String errcode_7023="7023";

    /**
     * A sparse 71xx set of 7113, 7120, 7121, 7122 and 7125.
     */
    private static final String errcode_7113="7113";
    private static final String errcode_7120="7120";
    private static final String errcode_7121="7121";
    private static final String errcode_7122="7122";
    private static final String errcode_7125="7125";

    /**
     * 7203 is not declared, so of 7200 to 7204 only four values resolve.
     */
    private static final String errcode_7200="7200";
    private static final String errcode_7201="7201";
    private static final String errcode_7202="7202";
    private static final String errcode_7204="7204";

    /**
     * Only the odd values 7301, 7305, 7307 and 7309 are declared, together with 7302.
     */
    private static final String errcode_7301="7301";
    private static final String errcode_7302="7302";
    private static final String errcode_7305="7305";
    private static final String errcode_7307="7307";
    private static final String errcode_7309="7309";

    /**
     * A single 77xx code, declared on its own.
     */
    private static final String errcode_7703="7703";

    /**
     * These 61xx codes are declared after the 7xxx groups. Order is irrelevant because switch
     * matching depends only on the string value.
     */
    private static final String errcode_6106="6106";
    private static final String errcode_6107="6107";
    private static final String errcode_6108="6108";

    /**
     * 6123 is declared at the end of this block but is matched like the rest. 6139 is not
     * declared, so it takes the fallback.
     */
    private static final String errcode_6134="6134";
    private static final String errcode_6135="6135";
    private static final String errcode_6136="6136";
    private static final String errcode_6137="6137";
    private static final String errcode_6138="6138";
    private static final String errcode_6140="6140";
    private static final String errcode_6141="6141";
    private static final String errcode_6123="6123";

    /**
     * 6203 to 6205, with no lower 62xx values declared.
     */
    private static final String errcode_6203="6203";
    private static final String errcode_6204="6204";
    private static final String errcode_6205="6205";

    /**
     * These 91xx codes are declared with spaces around the equals sign, unlike the rest. That
     * spacing has no effect on their values.
     */
    private static final String errcode_9101 = "9101";
    private static final String errcode_9102 = "9102";
    private static final String errcode_9103 = "9103";
    private static final String errcode_9104 = "9104";

    /**
     * 9201 to 9204; both overloads have a case for each of these.
     */
    private static final String errcode_9201 = "9201";
    private static final String errcode_9202 = "9202";
    private static final String errcode_9203 = "9203";
    private static final String errcode_9204 = "9204";

    /**
     * The only three-digit code. Matching is on the whole string, so "401" and "4001" are distinct
     * keys with separate resources and cannot be confused.
     */
    private static final String errcode_401="401";




    /**
     * Returns the Resources of the application's currentContext after switching them to the saved
     * language. It mutates that shared object rather than building a separate localized copy, so
     * later lookups through the same Resources also see the new locale. Both getErrorCode
     * overloads depend on it, and it runs on every call, even when the code ends up unmatched.
     */
    public static Resources getNewResource() {

        // The language setting is read fresh on each call. If nothing was saved under "language",
        // the empty-string default is passed on, and LanguageUtil alone decides what locale that
        // produces.
        String languageCode = PrefUtil.getString(App.getApplication(), "language", "");
        // The mapping from the stored code to a Locale lives entirely in LanguageUtil. This method
        // applies whatever locale comes back without checking it.
        Locale locale = LanguageUtil.getLocaleByLanguage(languageCode);

        // The Resources come from currentContext rather than the Application object itself. The
        // locale change therefore lands on the resources that the currentContext field points to
        // at the time of the call.
        Resources resources = App.getApplication().currentContext.getResources();
        // getConfiguration hands back the configuration held by these Resources. setLocale then
        // edits it in place before the update pushes it back.
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // updateConfiguration applies the edited configuration so that getString resolves against
        // the new locale. Passing null for the display metrics leaves the current metrics as they
        // are and changes only the configuration. Without this call, getString could keep
        // returning text in the previous language.
        resources.updateConfiguration(configuration, null);

        // The caller gets the same shared Resources instance, now set to the saved locale. It is
        // not a private copy.
        return resources;
    }

    /**
     * Resolves a code to localized text and falls back to the connect_timeout string when the code
     * is not in the known set. For example, "7001" returns R.string.errcode_7001 in the saved
     * language, while "7020" returns the connect_timeout text. A null code makes the string switch
     * throw a NullPointerException, because Java switches on a string's hashCode.
     */
    public static String getErrorCode(String code) {
        // Resources are set up before the switch, so the locale update happens even when the code
        // is unknown, and the fallback text is localized as well.
        Resources resources = getNewResource();
        // Matches by String equality on the exact value. Each case returns at once, so there is no
        // fall-through between cases.
        switch (code) {
            // Every case here returns the resource whose name repeats the code, such as
            // R.string.errcode_8001 for "8001". Keep the constant name and the resource name in
            // step when adding or renaming codes.
            case errcode_8001:
                return resources.getString(R.string.errcode_8001);

            case errcode_4001:
                return resources.getString(R.string.errcode_4001);
            case errcode_4002:
                return resources.getString(R.string.errcode_4002);
            case errcode_4003:
                return resources.getString(R.string.errcode_4003);
            case errcode_4004:
                return resources.getString(R.string.errcode_4004);
            case errcode_4005:
                return resources.getString(R.string.errcode_4005);
            case errcode_4006:
                return resources.getString(R.string.errcode_4006);
            case errcode_4007:
                return resources.getString(R.string.errcode_4007);
            case errcode_4008:
                return resources.getString(R.string.errcode_4008);
            case errcode_4009:
                return resources.getString(R.string.errcode_4009);

            case errcode_4101:
                return resources.getString(R.string.errcode_4101);
            case errcode_4102:
                return resources.getString(R.string.errcode_4102);
            case errcode_4103:
                return resources.getString(R.string.errcode_4103);
            case errcode_4104:
                return resources.getString(R.string.errcode_4104);
            case errcode_4105:
                return resources.getString(R.string.errcode_4105);
            case errcode_4106:
                return resources.getString(R.string.errcode_4106);
            case errcode_4107:
                return resources.getString(R.string.errcode_4107);
            case errcode_4108:
                return resources.getString(R.string.errcode_4108);
            case errcode_4109:
                return resources.getString(R.string.errcode_4109);
            case errcode_4110:
                return resources.getString(R.string.errcode_4110);
            case errcode_4111:
                return resources.getString(R.string.errcode_4111);

            case errcode_4201:
                return resources.getString(R.string.errcode_4201);
            case errcode_4202:
                return resources.getString(R.string.errcode_4202);
            case errcode_4203:
                return resources.getString(R.string.errcode_4203);
            case errcode_4205:
                return resources.getString(R.string.errcode_4205);
            case errcode_4206:
                return resources.getString(R.string.errcode_4206);

            case errcode_6001:
                return resources.getString(R.string.errcode_6001);
            case errcode_6002:
                return resources.getString(R.string.errcode_6002);
            case errcode_6003:
                return resources.getString(R.string.errcode_6003);
            case errcode_6004:
                return resources.getString(R.string.errcode_6004);
            case errcode_6005:
                return resources.getString(R.string.errcode_6005);
            case errcode_6010:
                return resources.getString(R.string.errcode_6010);
            case errcode_6301:
                return resources.getString(R.string.errcode_6301);
            case errcode_6304:
                return resources.getString(R.string.errcode_6304);
            case errcode_6305:
                return resources.getString(R.string.errcode_6305);
            case errcode_6306:
                return resources.getString(R.string.errcode_6306);
            case errcode_6307:
                return resources.getString(R.string.errcode_6307);
            case errcode_6308:
                return resources.getString(R.string.errcode_6308);
            case errcode_6309:
                return resources.getString(R.string.errcode_6309);
            case errcode_6310:
                return resources.getString(R.string.errcode_6310);
            case errcode_6312:
                return resources.getString(R.string.errcode_6312);
            case errcode_6313:
                return resources.getString(R.string.errcode_6313);
            case errcode_6314:
                return resources.getString(R.string.errcode_6314);
            case errcode_6315:
                return resources.getString(R.string.errcode_6315);
            case errcode_6316:
                return resources.getString(R.string.errcode_6316);
            case errcode_6319:
                return resources.getString(R.string.errcode_6319);

            case errcode_6603:
                return resources.getString(R.string.errcode_6603);

            case errcode_6700:
                return resources.getString(R.string.errcode_6700);
            case errcode_6701:
                return resources.getString(R.string.errcode_6701);
            case errcode_6702:
                return resources.getString(R.string.errcode_6702);
            case errcode_6705:
                return resources.getString(R.string.errcode_6705);
            case errcode_6706:
                return resources.getString(R.string.errcode_6706);
            case errcode_6710:
                return resources.getString(R.string.errcode_6710);
            case errcode_6711:
                return resources.getString(R.string.errcode_6711);

            case errcode_7001:
                return resources.getString(R.string.errcode_7001);
            case errcode_7002:
                return resources.getString(R.string.errcode_7002);
            case errcode_7003:
                return resources.getString(R.string.errcode_7003);
            case errcode_7004:
                return resources.getString(R.string.errcode_7004);
            case errcode_7005:
                return resources.getString(R.string.errcode_7005);
            case errcode_7006:
                return resources.getString(R.string.errcode_7006);
            case errcode_7007:
                return resources.getString(R.string.errcode_7007);
            case errcode_7008:
                return resources.getString(R.string.errcode_7008);
            case errcode_7009:
                return resources.getString(R.string.errcode_7009);
            case errcode_7010:
                return resources.getString(R.string.errcode_7010);
            case errcode_7011:
                return resources.getString(R.string.errcode_7011);
            case errcode_7012:
                return resources.getString(R.string.errcode_7012);
            case errcode_7013:
                return resources.getString(R.string.errcode_7013);
            case errcode_7014:
                return resources.getString(R.string.errcode_7014);
            case errcode_7015:
                return resources.getString(R.string.errcode_7015);
            case errcode_7016:
                return resources.getString(R.string.errcode_7016);
            case errcode_7017:
                return resources.getString(R.string.errcode_7017);
            case errcode_7018:
                return resources.getString(R.string.errcode_7018);
            case errcode_7019:
                return resources.getString(R.string.errcode_7019);
            case errcode_7021:
                return resources.getString(R.string.errcode_7021);
            case errcode_7022:
                return resources.getString(R.string.errcode_7022);
            case errcode_7023:
                return resources.getString(R.string.errcode_7023);

            case errcode_7113:
                return resources.getString(R.string.errcode_7113);
            case errcode_7120:
                return resources.getString(R.string.errcode_7120);
            case errcode_7121:
                return resources.getString(R.string.errcode_7121);
            case errcode_7122:
                return resources.getString(R.string.errcode_7122);
            case errcode_7125:
                return resources.getString(R.string.errcode_7125);

            case errcode_7200:
                return resources.getString(R.string.errcode_7200);
            case errcode_7201:
                return resources.getString(R.string.errcode_7201);
            case errcode_7202:
                return resources.getString(R.string.errcode_7202);
            case errcode_7204:
                return resources.getString(R.string.errcode_7204);

            case errcode_7301:
                return resources.getString(R.string.errcode_7301);
            case errcode_7302:
                return resources.getString(R.string.errcode_7302);
            case errcode_7305:
                return resources.getString(R.string.errcode_7305);
            case errcode_7307:
                return resources.getString(R.string.errcode_7307);
            case errcode_7309:
                return resources.getString(R.string.errcode_7309);

            case errcode_7703:
                return resources.getString(R.string.errcode_7703);

            case errcode_6106:
                return resources.getString(R.string.errcode_6106);
            case errcode_6107:
                return resources.getString(R.string.errcode_6107);
            case errcode_6108:
                return resources.getString(R.string.errcode_6108);

            case errcode_6134:
                return resources.getString(R.string.errcode_6134);
            case errcode_6135:
                return resources.getString(R.string.errcode_6135);
            case errcode_6136:
                return resources.getString(R.string.errcode_6136);
            case errcode_6137:
                return resources.getString(R.string.errcode_6137);
            case errcode_6138:
                return resources.getString(R.string.errcode_6138);
            case errcode_6140:
                return resources.getString(R.string.errcode_6140);
            case errcode_6141:
                return resources.getString(R.string.errcode_6141);
            case errcode_6123:
                return resources.getString(R.string.errcode_6123);

            case errcode_6203:
                return resources.getString(R.string.errcode_6203);
            case errcode_6204:
                return resources.getString(R.string.errcode_6204);
            case errcode_6205:
                return resources.getString(R.string.errcode_6205);

            case errcode_9101:
                return resources.getString(R.string.errcode_9101);
            case errcode_9102:
                return resources.getString(R.string.errcode_9102);
            case errcode_9103:
                return resources.getString(R.string.errcode_9103);
            case errcode_9104:
                return resources.getString(R.string.errcode_9104);

            case errcode_9201:
                return resources.getString(R.string.errcode_9201);
            case errcode_9202:
                return resources.getString(R.string.errcode_9202);
            case errcode_9203:
                return resources.getString(R.string.errcode_9203);
            case errcode_9204:
                return resources.getString(R.string.errcode_9204);

            // This is the last listed case. Because each case returns, its position in the list
            // does not change which resource any code gets.
            case errcode_401:
                return resources.getString(R.string.errcode_401);
        }

        // Reached for any string not in the constant set, including an empty string. The user then
        // sees connect_timeout text in the saved language, not a code-specific message.
        return resources.getString(R.string.connect_timeout);
    }


    /**
     * Works like the one-argument overload over the same set of codes, listed in a different
     * order. The difference is that an unknown code returns the caller's own message unchanged and
     * no resource lookup happens. Passing a null message for an unknown code therefore returns
     * null, and a null code throws a NullPointerException from the switch.
     */
    public static String getErrorCode(String code,String message) {
        // The locale update runs here too, even if the code is unknown and the resources end up
        // unused.
        Resources resources = getNewResource();
        // Case order differs from the other overload: 8001 and 9101 to 9104 come at the end. This
        // has no effect on the result because every label is distinct and returns directly.
        switch (code) {

            // Known codes ignore the message argument completely, so a message sent alongside a
            // matched code is discarded in favour of the localized resource.
            case errcode_4001:
                return resources.getString(R.string.errcode_4001);
            case errcode_4002:
                return resources.getString(R.string.errcode_4002);
            case errcode_4003:
                return resources.getString(R.string.errcode_4003);
            case errcode_4004:
                return resources.getString(R.string.errcode_4004);
            case errcode_4005:
                return resources.getString(R.string.errcode_4005);
            case errcode_4006:
                return resources.getString(R.string.errcode_4006);
            case errcode_4007:
                return resources.getString(R.string.errcode_4007);
            case errcode_4008:
                return resources.getString(R.string.errcode_4008);
            case errcode_4009:
                return resources.getString(R.string.errcode_4009);

            case errcode_4101:
                return resources.getString(R.string.errcode_4101);
            case errcode_4102:
                return resources.getString(R.string.errcode_4102);
            case errcode_4103:
                return resources.getString(R.string.errcode_4103);
            case errcode_4104:
                return resources.getString(R.string.errcode_4104);
            case errcode_4105:
                return resources.getString(R.string.errcode_4105);
            case errcode_4106:
                return resources.getString(R.string.errcode_4106);
            case errcode_4107:
                return resources.getString(R.string.errcode_4107);
            case errcode_4108:
                return resources.getString(R.string.errcode_4108);
            case errcode_4109:
                return resources.getString(R.string.errcode_4109);
            case errcode_4110:
                return resources.getString(R.string.errcode_4110);
            case errcode_4111:
                return resources.getString(R.string.errcode_4111);

            case errcode_4201:
                return resources.getString(R.string.errcode_4201);
            case errcode_4202:
                return resources.getString(R.string.errcode_4202);
            case errcode_4203:
                return resources.getString(R.string.errcode_4203);
            case errcode_4205:
                return resources.getString(R.string.errcode_4205);
            case errcode_4206:
                return resources.getString(R.string.errcode_4206);

            case errcode_6001:
                return resources.getString(R.string.errcode_6001);
            case errcode_6002:
                return resources.getString(R.string.errcode_6002);
            case errcode_6003:
                return resources.getString(R.string.errcode_6003);
            case errcode_6004:
                return resources.getString(R.string.errcode_6004);
            case errcode_6005:
                return resources.getString(R.string.errcode_6005);
            case errcode_6010:
                return resources.getString(R.string.errcode_6010);
            case errcode_6301:
                return resources.getString(R.string.errcode_6301);
            case errcode_6304:
                return resources.getString(R.string.errcode_6304);
            case errcode_6305:
                return resources.getString(R.string.errcode_6305);
            case errcode_6306:
                return resources.getString(R.string.errcode_6306);
            case errcode_6307:
                return resources.getString(R.string.errcode_6307);
            case errcode_6308:
                return resources.getString(R.string.errcode_6308);
            case errcode_6309:
                return resources.getString(R.string.errcode_6309);
            case errcode_6310:
                return resources.getString(R.string.errcode_6310);
            case errcode_6312:
                return resources.getString(R.string.errcode_6312);
            case errcode_6313:
                return resources.getString(R.string.errcode_6313);
            case errcode_6314:
                return resources.getString(R.string.errcode_6314);
            case errcode_6315:
                return resources.getString(R.string.errcode_6315);
            case errcode_6316:
                return resources.getString(R.string.errcode_6316);
            case errcode_6319:
                return resources.getString(R.string.errcode_6319);

            case errcode_6603:
                return resources.getString(R.string.errcode_6603);

            case errcode_6700:
                return resources.getString(R.string.errcode_6700);
            case errcode_6701:
                return resources.getString(R.string.errcode_6701);
            case errcode_6702:
                return resources.getString(R.string.errcode_6702);
            case errcode_6705:
                return resources.getString(R.string.errcode_6705);
            case errcode_6706:
                return resources.getString(R.string.errcode_6706);
            case errcode_6710:
                return resources.getString(R.string.errcode_6710);
            case errcode_6711:
                return resources.getString(R.string.errcode_6711);

            case errcode_7001:
                return resources.getString(R.string.errcode_7001);
            case errcode_7002:
                return resources.getString(R.string.errcode_7002);
            case errcode_7003:
                return resources.getString(R.string.errcode_7003);
            case errcode_7004:
                return resources.getString(R.string.errcode_7004);
            case errcode_7005:
                return resources.getString(R.string.errcode_7005);
            case errcode_7006:
                return resources.getString(R.string.errcode_7006);
            case errcode_7007:
                return resources.getString(R.string.errcode_7007);
            case errcode_7008:
                return resources.getString(R.string.errcode_7008);
            case errcode_7009:
                return resources.getString(R.string.errcode_7009);
            case errcode_7010:
                return resources.getString(R.string.errcode_7010);
            case errcode_7011:
                return resources.getString(R.string.errcode_7011);
            case errcode_7012:
                return resources.getString(R.string.errcode_7012);
            case errcode_7013:
                return resources.getString(R.string.errcode_7013);
            case errcode_7014:
                return resources.getString(R.string.errcode_7014);
            case errcode_7015:
                return resources.getString(R.string.errcode_7015);
            case errcode_7016:
                return resources.getString(R.string.errcode_7016);
            case errcode_7017:
                return resources.getString(R.string.errcode_7017);
            case errcode_7018:
                return resources.getString(R.string.errcode_7018);
            case errcode_7019:
                return resources.getString(R.string.errcode_7019);
            case errcode_7021:
                return resources.getString(R.string.errcode_7021);
            case errcode_7022:
                return resources.getString(R.string.errcode_7022);
            case errcode_7023:
                return resources.getString(R.string.errcode_7023);

            case errcode_7113:
                return resources.getString(R.string.errcode_7113);
            case errcode_7120:
                return resources.getString(R.string.errcode_7120);
            case errcode_7121:
                return resources.getString(R.string.errcode_7121);
            case errcode_7122:
                return resources.getString(R.string.errcode_7122);
            case errcode_7125:
                return resources.getString(R.string.errcode_7125);

            case errcode_7200:
                return resources.getString(R.string.errcode_7200);
            case errcode_7201:
                return resources.getString(R.string.errcode_7201);
            case errcode_7202:
                return resources.getString(R.string.errcode_7202);
            case errcode_7204:
                return resources.getString(R.string.errcode_7204);

            case errcode_7301:
                return resources.getString(R.string.errcode_7301);
            case errcode_7302:
                return resources.getString(R.string.errcode_7302);
            case errcode_7305:
                return resources.getString(R.string.errcode_7305);
            case errcode_7307:
                return resources.getString(R.string.errcode_7307);
            case errcode_7309:
                return resources.getString(R.string.errcode_7309);

            case errcode_7703:
                return resources.getString(R.string.errcode_7703);

            case errcode_6106:
                return resources.getString(R.string.errcode_6106);
            case errcode_6107:
                return resources.getString(R.string.errcode_6107);
            case errcode_6108:
                return resources.getString(R.string.errcode_6108);

            case errcode_6134:
                return resources.getString(R.string.errcode_6134);
            case errcode_6135:
                return resources.getString(R.string.errcode_6135);
            case errcode_6136:
                return resources.getString(R.string.errcode_6136);
            case errcode_6137:
                return resources.getString(R.string.errcode_6137);
            case errcode_6138:
                return resources.getString(R.string.errcode_6138);
            case errcode_6140:
                return resources.getString(R.string.errcode_6140);
            case errcode_6141:
                return resources.getString(R.string.errcode_6141);
            case errcode_6123:
                return resources.getString(R.string.errcode_6123);

            case errcode_6203:
                return resources.getString(R.string.errcode_6203);
            case errcode_6204:
                return resources.getString(R.string.errcode_6204);
            case errcode_6205:
                return resources.getString(R.string.errcode_6205);

            // The 92xx cases come before the 91xx ones in this switch, the reverse of the other
            // overload, with the same results.
            case errcode_9201:
                return resources.getString(R.string.errcode_9201);
            case errcode_9202:
                return resources.getString(R.string.errcode_9202);
            case errcode_9203:
                return resources.getString(R.string.errcode_9203);
            case errcode_9204:
                return resources.getString(R.string.errcode_9204);

            case errcode_401:
                return resources.getString(R.string.errcode_401);

            // 8001 and the 91xx codes are placed last in this switch but map to the same resources
            // as in the one-argument overload.
            case errcode_8001:
                return resources.getString(R.string.errcode_8001);
            case errcode_9101:
                return resources.getString(R.string.errcode_9101);
            case errcode_9102:
                return resources.getString(R.string.errcode_9102);
            case errcode_9103:
                return resources.getString(R.string.errcode_9103);
            case errcode_9104:
                return resources.getString(R.string.errcode_9104);
        }

        // Returned for any code outside the set, exactly as supplied, without localization. For
        // example, getErrorCode("4204", "x") returns "x", while getErrorCode("4204") returns the
        // connect_timeout text.
        return message;
    }

}
