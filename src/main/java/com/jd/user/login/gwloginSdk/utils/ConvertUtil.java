/*
 * Converts between an int that packs up to four version numbers, one per byte with the first
 * number in the highest byte, and its dotted string form.
 */
package com.jd.user.login.gwloginSdk.utils;

public class ConvertUtil {

    // 版本变为字符串
    public static String version_to_string( int nVersion )
    {
        StringBuilder strVer = new StringBuilder();

        if ( ( ( nVersion >>> 24 ) &0xff ) > 0 )
        {
            strVer.append( ( nVersion >>> 24 ) &0xff );
            strVer.append( "." );
        }

        strVer.append( ( nVersion >>> 16 ) &0xff );
        strVer.append( "." );
        strVer.append( ( nVersion >>> 8 ) & 0xff );
        strVer.append( "." );
        strVer.append( ( nVersion >>> 0 ) & 0xff );
        return strVer.toString();
    }

    // 字符串变为版本号
    public static int string_to_version( String strVer )
    {
        String[] arrVer = strVer.split( "\\." );

        // Only the first four parts are used. The loop walks from the last used part down to index
        // 0, so the last part lands in the low byte: "2.3.4" gives 4, then 3<<8, then 2<<16, which
        // is 0x00020304.
        int nPos = arrVer.length > 4 ? 3 : arrVer.length - 1 ;
        int nVersion = 0;
        int t = 0;

        for(;nPos>=0;nPos--)
        {
            try
            {
                String tmp="";
                // Only leading digits count, so "3beta" reads as 3, and "300" is masked to 44. A
                // part with no leading digit, an empty string or a number too long for int makes
                // parseInt throw, and the method returns 0.
                for(int i=0;i<arrVer[nPos].length();i++){
                    //判断某个字符是否是数字
                    if (Character.isDigit(arrVer[nPos].charAt(i))){
                        //连接数字
                        tmp+=arrVer[nPos].charAt(i);
                    }else{
                        //如果出现1个非数字，则直接退出循环
                        break;
                    }
                }
                nVersion |= ( Integer.parseInt(tmp) & 0xff ) << t;
                t += 8;
            }catch ( Exception e)
            {
                return 0;
            }

        }

        return nVersion;
    }
}
