// Prints SQL that builds src/main/res/raw/huangli.db3 (BriefHuangLi + DetailHuangLi, 2000-01-01..2049-12-31) from cn.6tail:lunar.
// Run: java -cp lunar-1.6.3.jar tools/HuangliDb.java | sqlite3 src/main/res/raw/huangli.db3
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarTime;
import com.nlf.calendar.Solar;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;

public class HuangliDb {
    static String q(String s) {
        return "'" + (s == null ? "" : s).replace("'", "''") + "'";
    }

    public static void main(String[] args) {
        StringBuilder out = new StringBuilder();
        out.append("BEGIN;\n");
        out.append("CREATE TABLE BriefHuangLi (_Date TEXT PRIMARY KEY, TaiShen TEXT, WuXing TEXT, ChongSha TEXT, PengZu TEXT, Y TEXT, Ji TEXT, XingXiu TEXT);\n");
        StringBuilder cols = new StringBuilder("_Date TEXT PRIMARY KEY");
        for (int i = 0; i < 12; i++) cols.append(", JX").append(i).append(" TEXT");
        out.append("CREATE TABLE DetailHuangLi (").append(cols).append(");\n");
        for (LocalDate d = LocalDate.of(2000, 1, 1); d.getYear() < 2050; d = d.plusDays(1)) {
            Lunar l = Solar.fromYmd(d.getYear(), d.getMonthValue(), d.getDayOfMonth()).getLunar();
            String date = q(d.toString());
            out.append("INSERT INTO BriefHuangLi VALUES (").append(date)
               .append(',').append(q(l.getDayPositionTai()))
               .append(',').append(q(l.getDayNaYin()))
               .append(',').append(q("\u51b2" + l.getDayChongDesc() + " \u715e" + l.getDaySha()))
               .append(',').append(q(l.getPengZuGan() + " " + l.getPengZuZhi()))
               .append(',').append(q(String.join(" ", l.getDayYi())))
               .append(',').append(q(String.join(" ", l.getDayJi())))
               .append(',').append(q(l.getXiu() + l.getXiuLuck()))
               .append(");\n");
            // getTimes(): 13 entries, early zi (00:00), chou .. hai, then late zi (23:00); take the first twelve.
            List<LunarTime> times = l.getTimes();
            out.append("INSERT INTO DetailHuangLi VALUES (").append(date);
            for (int i = 0; i < 12; i++) {
                LunarTime t = times.get(i);
                if (t.getZhiIndex() != i)
                    throw new IllegalStateException(d + ": unexpected time " + t.getZhi() + " at " + i);
                out.append(',').append(q(t.getTianShenLuck()));
            }
            out.append(");\n");
        }
        out.append("COMMIT;\n");
        PrintStream ps = new PrintStream(System.out, false, StandardCharsets.UTF_8);
        ps.print(out);
        ps.flush();
    }
}
