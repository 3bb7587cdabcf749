// Local stand-in for the Bmob SDK (stubs/): a date kept as "yyyy-MM-dd HH:mm:ss".
package cn.bmob.v3.datatype;

import cn.bmob.v3.Bmob;
import java.util.Date;

public class BmobDate {
    private final String date;

    public BmobDate(Date d) { date = Bmob.fmt().format(d); }

    public String getDate() { return date; }
}
