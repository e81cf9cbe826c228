/*
 * Formats values for display. Numbers are rounded to two decimals half-up, whole values drop ".0",
 * and setIntOrPointValue also scales values of 10000 or more into units of 万. ID-card and phone
 * strings are split into groups of four with spaces.
 */
package com.ixdazo.utils;

import java.math.BigDecimal;

/*
    数值转换格式
* */

public class ValueFormatUtils {

    /**
     * 设置数值转换格式
     * @param valueTemp
     * @return
     */
    public static String setIntOrPointValue(Double valueTemp){

        // new BigDecimal(double) keeps the exact binary value, so 2.675 is really slightly below
        // it and rounds to 2.67; a null argument throws on unboxing.
        BigDecimal bg = new BigDecimal(valueTemp);
        Double value = 0.0;
        value = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        String valueStr = "";
        Double valueformate = 0.0;

        // value%1==0 tests for a whole number: 20000.0 gives "2万", 12345.0 gives "1.2345万", and
        // 12.0 gives "12".
        if(value%1==0){

            if(value>=10000){

                valueformate  = value/10000;

                if(valueformate%1==0){
                    valueStr = valueformate.intValue()+"万";
                }else{
                    valueStr = valueformate+"万";
                }

            }else{

                valueformate  = value;

                valueStr = valueformate.intValue()+"";
            }

        }else{

            if(value>=10000){

                valueformate  = value/10000;

                valueStr = valueformate+"万";

            }else{

                valueformate  = value;

                // Double's own text form drops trailing zeros, so 3.10 prints "3.1".
                valueStr = valueformate+"";
            }

        }

        return valueStr;
    }

    /**
     * 设置数值转换格式
     * @param valueTemp
     * @return
     */
    public static String setIntOrPointValueOld(Double valueTemp){

        BigDecimal bg = new BigDecimal(valueTemp);
        Double value = 0.0;
        // Same rounding as setIntOrPointValue, but without 万 scaling, so 12345.0 gives "12345".
        value = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        String valueStr = "";
        if(value%1==0){
            valueStr = value.intValue()+"";
        }else{
            valueStr = value+"";
        }
        return valueStr;
    }

    /**
     * 设置数值转换格式
     * @param value
     * @return
     */
    public static String setIntOrPointValueNoFormat(Double value){

        String valueStr = "";
        // No rounding here, so 0.1+0.2 prints as 0.30000000000000004.
        if(value%1==0){
            valueStr = value.intValue()+"";
        }else{
            valueStr = value+"";
        }
        return valueStr;
    }


    /**
     *              身份证号码格式化
     * @param idcard
     */
    public static String idCardFormat(String idcard){
        // The lookahead stops a block that ends the string from getting spaces: "1234567890" gives
        // "1234  5678  90", and "12345678" gives "1234  5678" with nothing trailing.
        String str = idcard.replaceAll(".{4}(?!$)", "$0" + "  ");
        return str;
    }


    /**
     *             手机号码格式化
     * @param idcard
     * @return
     */
    public static String PhoneFormat(String idcard){

        // Only 11-character input is changed: "12345678901" gives "123 4567 8901"; other lengths
        // are returned as given, and null throws.
        if(idcard.length() == 11){

            String head = idcard.substring(0,3);

            String foot = idcard.substring(3);

            String foot_f = foot.replaceAll(".{4}(?!$)", "$0" + " ");

            idcard = head + " " + foot_f;
        }
        return idcard;
    }

}
