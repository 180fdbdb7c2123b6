/*
 * Pulls parts out of video links with regular expressions: an id that is turned into an embed
 * address, and the value of an operator parameter.
 */
package com.chinamobile.ots.videotest.data;

import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析正则表达式获取
 * 
 *
 */
public class GetEmbedAddress {
    public static final String youkuEmbed = "http://player.youku.com/embed/";

    public static String getYouKuEmbedAddress(String rawLink) {
        // The id is the run of word characters between "id_" and ".html", so a link ending in
        // "/id_abc12.html" gives "abc12"; with no match the method returns null.
        String regex = ".*id_(\\w+)\\.html(\\w*?)";
        String videoId = "";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(rawLink);
        if (m.find()) {
            videoId = m.group(1);
        }

        if (videoId.length() == 0) {
            return null;
        }
        return youkuEmbed + videoId;
    }

    public static String getOperatorChars(String url) {

        // Captures the word characters after "operator=", so "...&operator=ifeng" gives "ifeng"; a
        // URL with no "operator=" gets a fixed default instead.
        String regex = ".*operator=(\\w+)*";
        String operator = "";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(url);
        if (m.find()) {
            operator = m.group(1);
        } else {
            operator = "youku";
        }
        return operator;
    }

    public static void main(String[] args) {
        String url = "http://" + VideoTestSettings.server + ":" + VideoTestSettings.OTSCloudServerPort
                + "/ctp/ipauto/getCtpHTTPUrl.do?type=videoweb&operator=ifeng";
        String result = getOperatorChars(url);
        OTSLog.out("Test the pattern :" + result);
    }
}
