/*
 * Builds receipt text laid out in fixed-width columns of spaces, returned as plain strings. Width
 * is measured per character: chineseLength and length count a wide character as two columns, while
 * threeLine counts GB2312 bytes. Most layout methods pad with createSpace or getBlankBySize up to
 * a fixed column count such as 25, 30, 42 or 48. Both return an empty string for a count of zero
 * or below, so text wider than its field simply gets no gap. The title methods wrap text in
 * PrinterCmdUtils command strings, and nothing is kept between calls.
 */
package com.example.sunmiprint.printUtils;

import android.text.TextUtils;
import android.util.Log;

import com.zxn.printer.gpprinter.utils.PrinterCmdUtils;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrintFormatHelper {

    /**
     * 计算中文字符串的长度（1汉字 =2个字母长度） - 中文为1个字符、英文字母为半个字符
     */
    public static int chineseLength(String str) {
        int valueLength = 0;
        // Null and empty strings both measure 0 without entering the loop.
        if (TextUtils.isEmpty(str)) return 0;
        for (int i = 0; i < str.length(); i++) {// 获取一个字符
            // Each character from U+0391 to U+FFE5, a range spanning Greek, CJK and full-width
            // forms, counts 2 and any other counts 1, e.g. "A汉" gives 3.
            String temp = str.substring(i, i + 1);
            // 判断是否为中文字符
            if (temp.matches("[\u0391-\uFFE5]")) {
                valueLength += 2; // 中文字符長度为2
            } else {//其他字符长度为1
                valueLength += 1;
            }
        }
        return valueLength;
    }

    /**
     * 【文字换行（小票打印）】
     *
     * @param printText 需要折行文字
     * @param maxLength “行最大长度”（中文为1个字符、英文字母为半个字符）
     */
    public static String lineBreak(String printText, int maxLength) {
        // lineBreak_s fills this buffer recursively, cutting printText into pieces of exactly
        // maxLength columns; every piece but the last ends in a newline, and the last is padded
        // too but has none.
        StringBuilder formatContent = new StringBuilder();
        formatContent = lineBreak_s(formatContent, printText, maxLength);
        return formatContent.toString();
    }

    /**
     * 【文字换行（小票打印）】
     *
     * @param formatContent “已打印文字
     * @param printText     对应printText
     * @param maxLength     对应maxLength
     */
    private static StringBuilder lineBreak_s(StringBuilder formatContent, String printText, int maxLength) {
        // Text that fits is padded to maxLength and appended as the final piece; longer text takes
        // the widest prefix that fits, pads it, adds a newline and recurses on the rest, e.g.
        // maxLength 6 and "汉字汉字ab" give "汉字汉" plus a newline, then "字ab" plus 2 spaces.
        if (chineseLength(printText) > maxLength) {//判断是否需要折行
            int jIndix = 0;//当前写入的长度
            int splitLoc = 0;//分割位置
            for (int j = 0; j < printText.length(); j++) {
                // 获取一个字符
                String temp = printText.substring(j, j + 1);

                // 判断是否为中文字符
                if (temp.matches("[\u0391-\uFFE5]")) {
                    jIndix += 2;
                } else {
                    jIndix += 1;
                }

                // Breaking here leaves splitLoc at the previous character, so a wide character
                // that would cross maxLength moves to the next piece, e.g. maxLength 5 and "ab汉汉"
                // split after "ab汉" (4 columns) with one space of padding.
                if (jIndix > maxLength) {//写入长度大于最大长度，说明到上一个jIndix为分割位置
                    break;
                } else if (jIndix == maxLength) {//实际写入长度等于最大长度，说明到当前jIndix为分割位置
                    splitLoc = j + 1;
                    break;
                } else {
                    splitLoc = j + 1;
                }
            }
            // The prefix is padded with the columns it leaves free before its newline, so every
            // full piece is exactly maxLength wide.
            formatContent.append(printText.substring(0, splitLoc) + "");//未打印完的文字打印并换行
            //填充空格
            String space = createSpace(maxLength - chineseLength(printText.substring(0, splitLoc)));
            formatContent.append(space + "\n");
            //截取
            lineBreak_s(formatContent, printText.substring(splitLoc), maxLength);//截取剩余文字进行递归
        } else {
            //无需折行
            formatContent.append(printText + createSpace(maxLength - chineseLength(printText)));
        }

        return formatContent;
    }

    /**
     * Returns n spaces; for n of zero or less the loop never runs and the result is empty, which
     * is how negative gaps computed elsewhere become no gap.
     */
    public static String createSpace(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * 多行标题格式化股打印
     */
    public static String titleFormat(String tableTitle) {
        // Length here is the character count, not column width. Titles of up to 8 characters get
        // bothDouble and boldOn, and 9 to 21 get longitudinalDouble and boldOn, each closed after
        // its newline with boldOff and ZoomCancel. Longer titles get no commands, only a line
        // break after the 21st character.
        String cmd = "";
        int length = tableTitle.length();
        StringBuilder sb = new StringBuilder(tableTitle);
        StringBuilder sb2 = new StringBuilder();
        try {
            if (length <= 8) {
                sb2.append(PrinterCmdUtils.bothDouble());
                sb2.append(PrinterCmdUtils.boldOn());
                sb2.append(sb);
                sb2.append("\n");
                sb2.append(PrinterCmdUtils.boldOff());
                sb2.append(PrinterCmdUtils.ZoomCancel());
            } else if (length > 8 && length <= 21) {
                sb2.append(PrinterCmdUtils.longitudinalDouble());
                sb2.append(PrinterCmdUtils.boldOn());
                sb2.append(sb);
                sb2.append("\n");
                sb2.append(PrinterCmdUtils.boldOff());
                sb2.append(PrinterCmdUtils.ZoomCancel());
            } else {
                // Only one break is inserted, so a 50-character title becomes 21 characters, then
                // the other 29 as one piece.
                sb.insert(21, "\n");
                sb2.append(sb);
                sb2.append("\n");
            }
        } catch (UnsupportedEncodingException e) {
            // If a command cannot be built, whatever was appended so far is still returned.
            e.printStackTrace();
        }
        cmd = sb2.toString();

        return cmd;
    }

    /**
     * 标题不格式化
     */
    public static String getNoFormat(String title, String s) {
        String cmd = "";
        StringBuilder sb2 = new StringBuilder();
        try {
            // Unlike titleFormat, title and s get bothDouble and bold commands regardless of
            // length, and are followed by a blank line.
            sb2.append(PrinterCmdUtils.bothDouble());
            sb2.append(PrinterCmdUtils.boldOn());
            sb2.append(title + s + "\n\n");
            sb2.append(PrinterCmdUtils.boldOff());
            sb2.append(PrinterCmdUtils.ZoomCancel());
        } catch (Exception e) {
            // Any exception is only printed; the partly built string is returned.
            e.printStackTrace();
        }
        cmd = sb2.toString();

        return cmd;
    }

    /**
     * 前部分不知道是什么，后半部分独占一行
     *
     * @param front  单号前的店名
     * @param behind 单号
     */
    public static String frontFormat(String front, String behind) {
        String string = "";
        // front and behind are joined and padded to 42 columns, e.g. widths 10 and 8 get 24
        // spaces; wider text gets no padding.
        string = string + front + behind + createSpace(42 - chineseLength(front + behind))+"\n";
        return string;
    }

    /**
     * 80mm总计订单
     */
    public static String totleFormat_80(String front, String behind) {
        String string = "";
        // The gap puts behind flush against column 42, e.g. "合计" (4) and "12.50" (5) leave 33
        // spaces; if the two overflow, they are joined with no gap.
        String space = createSpace(42 - chineseLength(front) - chineseLength(behind));
        behind = behind + "\n";
        string = string + front + space + behind;
        return string;
    }

    /**
     * 58mm独占一行
     *
     * @param front 单号
     */
    public static String frontFormat_58(String front) {
        String string = "";
        // Pads front to 25 columns before the newline, e.g. a 6-column number gets 19 spaces.
        string = string + front + createSpace(25 - chineseLength(front))+"\n";
        return string;
    }

    /**
     * 58mm独占一行
     *
     * @param front 单号
     */
    public static String frontFormat_58(String front, String behind) {
        String string = "";
        // As the one-argument form, but both parts are joined and padded to 30 columns.
        string = string + front + behind + createSpace(30 - chineseLength(front + behind))+"\n";
        return string;
    }

    /**
     * 58mm中间对齐
     */
    public static String titleCenterFormat_58(String front) {
        // Line breaks are removed first so they neither count toward the width nor split the
        // centred line.
        front = front.replaceAll("\r", "");
        front = front.replaceAll("\n", "");
        String postBlank = "";
        // Half the free space of 30 columns becomes the left margin, measured with length() so any
        // non-ASCII character counts 2; the cast truncates, e.g. width 9 gives 10.5 and so 10
        // spaces. Text wider than 30 gets no margin.
        double rightSpace = (30 - length(front)) / 2.0;
        postBlank = getBlankBySize((int) rightSpace);//间隔向下取整
        front = postBlank + front + "\n";
        return front;
    }

    /**
     * 中间对齐，不换行
     */
    public static String titleCenterFormat_60(String front) {
        String postBlank = "";
        // Centres within 30 columns like titleCenterFormat_58, but keeps any CR or LF, counting
        // each as one column, and adds no newline.
        double rightSpace = (30 - length(front)) / 2.0;
        postBlank = getBlankBySize((int) rightSpace);//间隔向下取整
        front = postBlank + front;
        return front;
    }

    /**
     * Same result as createSpace, built by string concatenation; a size of zero or less gives an
     * empty string.
     */
    public static String getBlankBySize(int size) {
        String blank = "";
        for (int i = 0; i < size; i++) {
            blank = blank + " ";
        }
        return blank;
    }

    /**
     * line:0左对齐 1右对齐
     */
    public static String twoLineTitle(String demand, String name, int line) {
        StringBuilder content = new StringBuilder();
        // A line value of 0 lays the pair out in 30 columns and any other value in 48, with demand
        // at the left and name ending at the last column.
        if (line == 0) {
            content.append(demand);
            // e.g. demand "菜品" (4 columns) and name "x2" (2) give 24 spaces.
            int size = 30 - chineseLength(demand + name);
            Log.e("TAG", "间距是:" + size);
            if (size >= 0) {
                content.append(createSpace(size));
                content.append(name);
            } else {
                // When demand and name exceed 30 columns this appends nothing, so only demand is
                // printed and name is left out.
                content.append(createSpace(size));
            }
        } else {
            content.append(demand);
            // In the 48-column layout name is appended even when the pair is wider, just without a
            // gap.
            content.append(createSpace(48 - chineseLength(demand + name)));
            content.append(name);
        }
        return content.toString() + "\n";
    }


    /**
     * line:0左对齐 1右对齐
     */
    public static String twoLineTitle(String demand, String name, int line, int type) {
        StringBuilder content = new StringBuilder();
        if (line == 0) {
            content.append(demand);
            int size;
            // For a line value of 0, type picks the width: 1 gives 24 columns, 2 gives 20 and any
            // other value 30; the rest matches the three-argument form, including dropping name
            // when the pair overflows.
            if (type == 1) {
                size = 24 - chineseLength(demand + name);
            } else if (type == 2) {
                size = 20 - chineseLength(demand + name);
            } else {
                size = 30 - chineseLength(demand + name);
            }
            Log.e("TAG", "间距是:" + size);
            if (size >= 0) {
                content.append(createSpace(size));
                content.append(name);
            } else {
                content.append(createSpace(size));
            }
        } else {
            content.append(demand);
            content.append(createSpace(48 - chineseLength(demand + name)));
            content.append(name);
        }
        return content.toString() + "\n";
    }

    /**
     * line:0左对齐 1右对齐
     */
    public static String threeLineTitle(String title1, String title2, String title3, int line) {
        StringBuilder content = new StringBuilder();
        // For a line value of 0, title1 and the first gap make title2 end at column 17 and title3
        // end at column 30; any other value uses 26 and 22 columns, ending at 48.
        if (line == 0) {
            content.append(title1);
            // e.g. title1 of width 4 and title2 of width 2 leave 11 spaces.
            content.append(createSpace(17 - chineseLength(title1 + title2)));
            content.append(title2);
            // This gap depends on title3 alone, so title3 is right-aligned in the 13 columns after
            // title2.
            content.append(createSpace(13 - chineseLength(title3)));
            content.append(title3);
        } else {
            content.append(title1);
            content.append(createSpace(26 - chineseLength(title1 + title2)));
            content.append(title2);
            content.append(createSpace(22 - chineseLength(title3)));
            content.append(title3);
        }
        return content.toString() + "\n";
    }

    /**
     * @param line 0左对齐 1右对齐
     */
    public static String fourLineTitle(String title1, String title2, String title3, String title4, int line) {
        StringBuilder b = new StringBuilder();
        if (line == 0) {
            b.append(title1);
            // title2 is right-aligned in the 10 columns after title1; the width of title1 is not
            // counted, so a wider title1 shifts the rest to the right.
            int s = 10 - chineseLength(title2);
            b.append(createSpace(s));
            b.append(title2);
            Log.e("TAG", title2 + "间距是" + s);
            // The field width depends on the character count rather than column width: more than 2
            // characters get 10 columns, else 7, e.g. "数量" has 2 characters of width 4, so 3
            // spaces.
            s = (title3.length() > 2) ? 10 - chineseLength(title3) : 7 - chineseLength(title3);
            b.append(createSpace(s));
            b.append(title3);
            Log.e("TAG", title3 + "间距是" + s);
            s = (title4.length() > 2) ? 10 - chineseLength(title4) : 7 - chineseLength(title4);
            b.append(createSpace(s));
            b.append(title4);
            Log.e("TAG", title4 + "间距是" + s);
        } else {
            // Any other line value gives fixed fields of 26, 22 and 22 columns for title2, title3
            // and title4.
            b.append(title1);
            b.append(createSpace(26 - chineseLength(title2)));
            b.append(title2);
            b.append(createSpace(22 - chineseLength(title3)));
            b.append(title3);
            b.append(createSpace(22 - chineseLength(title4)));
            b.append(title4);
        }
        return b.toString() + "\n";
    }

    /**
     * @param line 0左对齐 1右对齐
     */
    public static String fourLineContentShort(String title, String title2, String title3, String title4, int line) {

        StringBuilder b = new StringBuilder();
        if (line == 0) {
            b.append(title);
            // Fields after title are 8 columns for title2 and title3, and 10 or 8 for title4 by
            // the same more-than-2-characters test as fourLineTitle.
            int s = 8 - chineseLength(title2);
            b.append(createSpace(s));
            b.append(title2);
            Log.e("TAG", title2 + "间距是" + s);
            s = 8 - chineseLength(title3);
            b.append(createSpace(s));
            b.append(title3);
            Log.e("TAG", title3 + "间距是" + s);
            s = (title4.length() > 2) ? 10 - chineseLength(title4) : 8 - chineseLength(title4);
            b.append(createSpace(s));
            b.append(title4);
            Log.e("TAG", title4 + "间距是" + s);
        } else {
            b.append(title);
            b.append(createSpace(26 - chineseLength(title2)));
            b.append(title2);
            b.append(createSpace(22 - chineseLength(title3)));
            b.append(title3);
            b.append(createSpace(22 - chineseLength(title4)));
            b.append(title4);
        }

        return b.toString() + "\n";
    }

    /**
     * @param line 0左对齐 1右对齐
     */
    public static String fourLineContentShortt(String title, String title2, String title3, String title4, int line) {

        StringBuilder b = new StringBuilder();
        if (line == 0) {
            b.append(title);
            // getSpacing(title) - 7 equals 10 minus the width of title for widths 1 to 10, so
            // title and its gap fill 10 columns, e.g. width 4 gives 6 spaces; a title 10 or more
            // wide gets no gap and an empty one gets 9.
            int s = getSpacing(title) - 7;
            b.append(createSpace(s));
            b.append(title2);
            Log.e("TAG", title2 + "间距是" + s + "---");
            s = 8 - chineseLength(title3);
            b.append(createSpace(s));
            b.append(title3);
            Log.e("TAG", title3 + "间距是" + s);
            // title4 gets a 9-column field when it has more than 2 characters, else 8.
            s = (title4.length() > 2) ? 9 - chineseLength(title4) : 8 - chineseLength(title4);
            b.append(createSpace(s));
            b.append(title4);
            Log.e("TAG", title4 + "间距是" + s);
        } else {
            b.append(title);
            b.append(createSpace(26 - chineseLength(title2)));
            b.append(title2);
            b.append(createSpace(22 - chineseLength(title3)));
            b.append(title3);
            b.append(createSpace(22 - chineseLength(title4)));
            b.append(title4);
        }

        return b.toString() + "\n";
    }

    /**
     * Measures text by GB2312 byte count, where a Chinese character takes 2 bytes and an ASCII one
     * 1. A line value of 0 splits 30 columns into halves of 15, any other value 48 into halves of
     * 24; demand is padded to fill the first half, and name and isSelf share the second, with
     * isSelf ending at the last column.
     */
    public static String threeLine(String demand, String name, String isSelf, int line) {
        StringBuilder content = new StringBuilder();
        try {
            if (line == 0) {
                content.append(demand);
                // e.g. demand "菜品" (4 bytes) gets 11 spaces; dividing by the one-byte space leaves
                // the count unchanged.
                int space1 = ("------------------------------".getBytes("GB2312").length / 2 - demand.getBytes("GB2312").length) / " ".getBytes("GB2312").length;
                int k = 0;

                while (k < space1) {
                    content.append(" ");
                    ++k;
                }

                // name, this gap and isSelf fill the second 15 columns, e.g. 6 and 2 bytes leave 7
                // spaces; a negative count skips the loop.
                int space2 = ("------------------------------".getBytes("GB2312").length / 2 - name.getBytes("GB2312").length - isSelf.getBytes("GB2312").length) / " ".getBytes("GB2312").length;
                int t = 0;
                content.append(name);

                while (t < space2) {
                    content.append(" ");
                    ++t;
                }

                content.append(isSelf);
            } else {
                content.append(demand);
                int space1 = ("------------------------------------------------".getBytes("GB2312").length / 2 - demand.getBytes("GB2312").length) / " ".getBytes("GB2312").length;

                int k;
                for (k = 0; k < space1; ++k) {
                    content.append(" ");
                }

                int space2 = ("------------------------------------------------".getBytes("GB2312").length / 2 - name.getBytes("GB2312").length - isSelf.getBytes("GB2312").length) / " ".getBytes("GB2312").length;
                content.append(name);

                for (k = 0; k < space2; ++k) {
                    content.append(" ");
                }

                content.append(isSelf);
            }
        } catch (UnsupportedEncodingException e) {
            // If the GB2312 charset is unavailable, the text built so far is returned with its
            // newline.
            e.printStackTrace();
        }
        return content.toString() + "\n";
    }

    /**
     * Counts characters from U+4E00 to U+9FA5, the basic CJK ideographs. The pattern has no
     * groups, so groupCount() is 0 and the inner loop adds exactly one per match, e.g. "a汉字1"
     * gives 2.
     */
    public static int GetHanNumFromString(String str) {
        int number = 0;
        String regex = "[\\u4e00-\\u9fa5]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            for (int i = 0; i <= matcher.groupCount(); i++) {
                number++;
            }
        }
        return number;
    }

    /**
     * 获取间距
     */
    public static int getSpacing(String title) {
        // Maps the chineseLength width of title to 17 minus that width, held between 7 and 16:
        // width 10 or more gives 7, width 0 or 1 gives 16, e.g. width 4 gives 13.
        int space = 0;
        int count = chineseLength(title);
        if (count >= 10) {
            space = 7;
        } else {
            if (count == 9) {
                space = 8;
            } else if (count == 8) {
                space = 9;
            } else if (count == 7) {
                space = 10;
            } else if (count == 6) {
                space = 11;
            } else if (count == 5) {
                space = 12;
            } else if (count == 4) {
                space = 13;
            } else if (count == 3) {
                space = 14;
            } else if (count == 2) {
                space = 15;
            } else {
                space = 16;
            }
        }
        return space;
    }

    /**
     * 判断一个字符是Ascill字符还是其它字符（如汉，日，韩文字符）
     *
     * @param c 需要判断的字符
     * @return 返回true,Ascill字符
     */
    public static boolean isLetter(char c) {
        int k = 0x80;
        // Integer division by 0x80 is 0 only for chars below 128, so this is true exactly for
        // ASCII.
        return c / k == 0 ? true : false;
    }

    /**
     * 计算[字母和汉字]组成的字符串长度
     * 一个[汉字]长度为2
     *
     * @param s 需要得到长度的字符串
     * @return i,得到的字符串长度
     */
    public static int length(String s) {
        // Null measures 0.
        if (s == null)
            return 0;
        char[] c = s.toCharArray();
        int len = 0;
        // Every char counts 1 and any non-ASCII char one more, so unlike chineseLength an accented
        // Latin letter such as é also counts 2.
        for (int i = 0; i < c.length; i++) {
            len++;
            if (!isLetter(c[i])) {
                len++;
            }
        }
        return len;
    }

    public static String asteriskLine58() {
        // 30 asterisks, matching the 30-column layouts, ended by CR LF.
        return "******************************\r\n";
    }

    public static String getOneLine58() {
        // 30 dashes, the same width as the 30-column layouts.
        return "------------------------------\r\n";
    }

    public static String getOneLine80() {
        // 42 dashes, matching the width used by frontFormat and totleFormat_80.
        return "------------------------------------------\r\n";
    }

    public static String line48() {
        // 48 dashes, matching the 48-column layouts chosen by a line value other than 0.
        return "------------------------------------------------\r\n";
    }
}
