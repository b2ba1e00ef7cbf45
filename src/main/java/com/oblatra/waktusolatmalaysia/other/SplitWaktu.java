/*
 * Helpers for a screen that shows days, places and times. They turn a day offset into a weekday
 * name or a date string, turn zone codes into place names, and reshape "HH:mm"-style time strings.
 * The time helpers split on any of ! . ? : ; and take the first two parts as hour and minute, so
 * "13.45" and "13:45" are read alike. Only HariIni reads the stored Context, so an instance made
 * with the no-argument constructor must not call it. The other methods keep no state and can be
 * called in any order.
 */
package com.oblatra.waktusolatmalaysia.other;

import android.content.Context;
import android.text.format.Time;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.oblatra.waktusolatmalaysia.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SplitWaktu {
    /**
     * Set only by the one-argument constructor and read only by HariIni for string-resource
     * lookups; it is null after the no-argument constructor.
     */
    private Context mContext;

    /**
     * Keeps the context so that HariIni can read weekday names from the app's resources.
     */
    public SplitWaktu(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Leaves mContext null, which every method except HariIni tolerates.
     */
    public SplitWaktu() {

    }

    /**
     * Returns true only when Play services reports SUCCESS for this context. A null context
     * returns false without asking, and any other status, such as missing or out of date, also
     * gives false.
     */
    public static boolean isGmsAvailable(Context context) {
        boolean result = false;
        if (context != null) {
            result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        }

        return result;
    }


    /**
     * Returns the localized name of the weekday that lies d days from now. d must parse as an
     * integer, or a NumberFormatException is thrown, and it may be negative to go back. For
     * example, with d = "1" on a Friday the calendar moves to Saturday and the text of txtsabtu is
     * returned.
     */
    public String HariIni(String spinnerDay, String d) {
        int day = Integer.parseInt(d);
        String spinDay = null;


        DateFormat dateFormat = new SimpleDateFormat("EEEE");

        Date today = new Date();

        final Calendar calendar = Calendar.getInstance();
        int today_dow = calendar.get(Calendar.DAY_OF_WEEK);
        // Starts from the current moment. Calendar.add with DATE rolls across month and year ends,
        // so adding one day to the last day of a month gives the first of the next.
        calendar.setTime(today);
        calendar.add(Calendar.DATE, day);
        dateFormat.format(calendar.getTime());

        // DAY_OF_WEEK always lies between SUNDAY and SATURDAY, so one of the seven cases sets
        // spinDay and its null start value is never returned.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                spinDay = mContext.getString(R.string.txtahad);
                break;
            case Calendar.MONDAY:
                spinDay = mContext.getString(R.string.txtisnin);
                break;
            case Calendar.TUESDAY:
                spinDay = mContext.getString(R.string.txtselasa);
                break;
            case Calendar.WEDNESDAY:
                spinDay = mContext.getString(R.string.txtrabu);
                break;
            case Calendar.THURSDAY:
                spinDay = mContext.getString(R.string.txtkhamis);
                break;
            case Calendar.FRIDAY:
                spinDay = mContext.getString(R.string.txtjumaat);
                break;
            case Calendar.SATURDAY:
                spinDay = mContext.getString(R.string.txtsabtu);
                break;
        }
        return spinDay;
    }

    /**
     * Maps a zone code to a display name by exact, case-sensitive comparison. Codes from ten up
     * carry three digits, such as "ID010", so "ID10" is not matched. Any unmatched code yields
     * "Jakarta", and a null code throws NullPointerException because equals is called on it.
     */
    public String lokasiIndo(String Spinner) {
        String lokasi;
        if (Spinner.equals("JHR01")) {
            lokasi = "Pulau Aur Dan Pulau Pemanggil";
        } else if (Spinner.equals("ID01")) {
            lokasi = "Kota Jakarta Barat";
        } else if (Spinner.equals("ID02")) {
            lokasi = "Kota Jakarta Pusat";
        } else if (Spinner.equals("ID03")) {
            lokasi = "Kota Jakarta Utara";
        } else if (Spinner.equals("ID04")) {
            lokasi = "Kota Jakarta Timur";
        } else if (Spinner.equals("ID05")) {
            lokasi = "Kota Jakarta Selatan";
        } else if (Spinner.equals("ID06")) {
            lokasi = "Surabaya";
        } else if (Spinner.equals("ID07")) {
            lokasi = "Kabupaten Bandung";
        } else if (Spinner.equals("ID08")) {
            lokasi = "Kabupaten Bandung Barat";
        } else if (Spinner.equals("ID09")) {
            lokasi = "Kota Bandung";
        } else if (Spinner.equals("ID010")) {
            lokasi = "Bekasi";
        } else if (Spinner.equals("ID011")) {
            lokasi = "Kota Medan";
        } else if (Spinner.equals("ID012")) {
            lokasi = "Kabupaten Tangerang";
        } else if (Spinner.equals("ID013")) {
            lokasi = "Kota Tangerang";
        } else if (Spinner.equals("ID014")) {
            lokasi = "Kota Tangerang Selatan";
        } else if (Spinner.equals("ID015")) {
            lokasi = "Kota Depok";
        } else if (Spinner.equals("ID016")) {
            lokasi = "Kabupaten Semarang";
        } else if (Spinner.equals("ID017")) {
            lokasi = "Kota Semarang";
        } else if (Spinner.equals("ID018")) {
            lokasi = "Kota Palembang";
        } else if (Spinner.equals("ID019")) {
            lokasi = "Makassar";
        } else if (Spinner.equals("ID020")) {
            lokasi = "Kabupaten Bogor";
        } else if (Spinner.equals("ID021")) {
            lokasi = "Kota Bogor";
        } else if (Spinner.equals("ID022")) {
            lokasi = "Kota Batam";
        } else if (Spinner.equals("ID023")) {
            lokasi = "Others";
        }else{
            lokasi = "Jakarta";
        }
        return lokasi;

    }

    /**
     * Uses the same lookup scheme as lokasiIndo over a wider set of codes; branch order does not
     * matter because each branch compares the whole code. An unmatched code yields "Pulau Aur dan
     * Pemanggil", which is spelled differently from the "JHR01" text, so a caller cannot treat the
     * fallback as that zone's match.
     */
    public String lokasiJakim(String Spinner) {
        String lokasi;
        if (Spinner.equals("JHR01")) {
            lokasi = "Pulau Aur Dan Pulau Pemanggil";
        } else if (Spinner.equals("PHG02")) {
            lokasi = "Kuantan, Pekan, Rompin, Muadzam Shah";
        } else if (Spinner.equals("PHG03")) {
            lokasi = "Maran, Chenor, Temerloh, Bera, Jerantut";
        } else if (Spinner.equals("PHG04")) {
            lokasi = "Bentong, Raub, Kuala Lipis";
        } else if (Spinner.equals("KDH01")) {
            lokasi = "Kota Setar, Kubang Pasu, Pokok Sena";
        } else if (Spinner.equals("KDH02")) {
            lokasi = "Pendang, Kuala Muda, Yan";
        } else if (Spinner.equals("KDH03")) {
            lokasi = "Padang Terap, Sik";
        } else if (Spinner.equals("KDH04")) {
            lokasi = "Baling";
        } else if (Spinner.equals("KDH05")) {
            lokasi = "Kulim, Bandar Bahru";
        } else if (Spinner.equals("KDH06")) {
            lokasi = "Langkawi";
        } else if (Spinner.equals("KDH07")) {
            lokasi = "Gunung Jerai";
        } else if (Spinner.equals("KTN01")) {
            lokasi = "Jajahan Kota Bharu, Bachok, Pasir Puteh, Tumpat , Pasir Mas, Tanah Merah, Machang Kuala Krai "
                    + "dan Gua Musang ( Daerah Chiku )";
        } else if (Spinner.equals("KTN03")) {
            lokasi = "Jajahan Jeli, Gua Musang (Daerah Galas dan Bertam) Dan Jajahan Kecil Lojing";
        } else if (Spinner.equals("MLK01")) {
            lokasi = "Bandar Melaka, Alor Gajah, Jasin, Masjid Tanah, Merlimau, Nyalas";
        } else if (Spinner.equals("NGS01")) {
            lokasi = "Jempol, Tampin";
        } else if (Spinner.equals("NGS02")) {
            lokasi = "Kuala Pilah, Jelebu, Rembau";
        } else if (Spinner.equals("NGS03")) {
            lokasi = "Port Dickson, Seremban";
        } else if (Spinner.equals("PHG01")) {
            lokasi = "Pulau Tioman";
        } else if (Spinner.equals("PHG05")) {
            lokasi = "Genting Sempah, Janda Baik, Bukit Tinggi";
        } else if (Spinner.equals("PHG06")) {
            lokasi = "Bukit Fraser, Genting Higlands, Cameron Higlands";
        } else if (Spinner.equals("PLS01")) {
            lokasi = "Kangar, Padang Besar, Arau";
        } else if (Spinner.equals("PNG01")) {
            lokasi = "Seluruh Negeri Pulau Pinang";
        } else if (Spinner.equals("PRK01")) {
            lokasi = "Tapah,Slim River dan Tanjung Malim";
        } else if (Spinner.equals("PRK02")) {
            lokasi = "Ipoh, Batu Gajah, Kampar, Sg. Siput dan Kuala Kangsar";
        } else if (Spinner.equals("PRK04")) {
            lokasi = "Temengor dan Belum";
        } else if (Spinner.equals("PRK03")) {
            lokasi = "Pengkalan Hulu, Grik dan Lenggong";
        } else if (Spinner.equals("PRK05")) {
            lokasi = "Teluk Intan, Bagan Datoh, Kg.Gajah,Sri Iskandar, Beruas,Parit,Lumut,Setiawan dan Pulau Pangkor";
        } else if (Spinner.equals("PRK06")) {
            lokasi = "Selama, Taiping, Bagan Serai dan Parit Buntar";
        } else if (Spinner.equals("PRK07")) {
            lokasi = "Bukit Larut";
        } else if (Spinner.equals("SBH01")) {
            lokasi = "Sandakan, Bdr. Bkt. Garam, Semawang, Temanggong, Tambisan";
        } else if (Spinner.equals("SBH02")) {
            lokasi = "Pinangah, Terusan, Beluran, Kuamut, Telupit";
        } else if (Spinner.equals("SBH03")) {
            lokasi = "Lahad Datu, Kunak, Silabukan, Tungku, Sahabat, Semporna";
        } else if (Spinner.equals("SBH04")) {
            lokasi = "Tawau, Balong, Merotai, Kalabakan";
        } else if (Spinner.equals("SBH05")) {
            lokasi = "Kudat, Kota Marudu, Pitas, Pulau Banggi";
        } else if (Spinner.equals("SBH06")) {
            lokasi = "Gunung Kinabalu";
        } else if (Spinner.equals("SBH07")) {
            lokasi = "Papar, Ranau, Kota Belud, Tuaran, Penampang, Kota Kinabalu";
        } else if (Spinner.equals("SBH08")) {
            lokasi = "Pensiangan, Keningau, Tambunan, Nabawan";
        } else if (Spinner.equals("SBH09")) {
            lokasi = "Sipitang, Membakut, Beaufort, Kuala Penyu, Weston, Tenom, Long Pa Sia";
        } else if (Spinner.equals("SGR01")) {
            lokasi = "Gombak, H.Selangor, Rawang, H.Langat, Sepang, Petaling, S.Alam";
        } else if (Spinner.equals("SGR02")) {
            lokasi = "Sabak Bernam, Kuala Selangor";
        } else if (Spinner.equals("SGR021")) {
            lokasi = "Klang, Kuala Langat";
        } else if (Spinner.equals("SGR03")) {
            lokasi = "Kuala Lumpur";
        } else if (Spinner.equals("SGR04")) {
            lokasi = "Putrajaya";
        } else if (Spinner.equals("SWK01")) {
            lokasi = "Limbang, Sundar, Terusan, Lawas";
        } else if (Spinner.equals("SWK02")) {
            lokasi = "Niah, Belaga, Sibuti, Miri, Bekenu, Marudi";
        } else if (Spinner.equals("SWK03")) {
            lokasi = "Song, Belingan, Sebauh, Bintulu, Tatau, Kapit";
        } else if (Spinner.equals("SWK04")) {
            lokasi = "Igan, Kanowit, Sibu, Dalat, Oya";
        } else if (Spinner.equals("SWK05")) {
            lokasi = "Belawai, Matu, Daro, Sarikei, Julau, Bitangor, Rajang";
        } else if (Spinner.equals("SWK06")) {
            lokasi = "Kabong, Lingga, Sri Aman, Engkelili, Betong, Spaoh, Pusa, Saratok, Roban, Debak";
        } else if (Spinner.equals("SWK07")) {
            lokasi = "Samarahan, Simunjan, Serian, Sebuyau, Meludam";
        } else if (Spinner.equals("SWK08")) {
            lokasi = "Kuching, Bau, Lundu,Sematan";
        } else if (Spinner.equals("SWK09")) {
            lokasi = "Zon Khas";
        } else if (Spinner.equals("TRG01")) {
            lokasi = "Kuala Terengganu, Marang";
        } else if (Spinner.equals("TRG02")) {
            lokasi = "Besut, Setiu";
        } else if (Spinner.equals("TRG03")) {
            lokasi = "Hulu Terengganu";
        } else if (Spinner.equals("TRG04")) {
            lokasi = "Kemaman Dungun";
        } else if (Spinner.equals("BRU01")) {
            lokasi = "Muara dan Temburung";
        } else if (Spinner.equals("BRU02")) {
            lokasi = "Belait";
        } else if (Spinner.equals("BRU03")) {
            lokasi = "Tutong";
        } else if (Spinner.equals("JHR02")) {
            lokasi = "Daerah Johor Bahru,Kulai Jaya,Kota Tinggi, Mersing dan Pulau-Pulau yang berdekatan";
        } else if (Spinner.equals("JHR03")) {
            lokasi = "Daerah Pontian dan Kluang";
        } else if (Spinner.equals("JHR04")) {
            lokasi = "Daerah Batu Pahat,Muar,Ledang Segamat dan Gemas Johor";
        } else if (Spinner.equals("WLY02")) {
            lokasi = "Labuan";
        } else if (Spinner.equals("SGP01")) {
            lokasi = "Singapore";
        } else {
            lokasi = "Pulau Aur dan Pemanggil";
        }

        return lokasi;
    }

    /**
     * Returns the date spinnerDay days from now as a two-digit day, a two-digit month and a
     * four-digit year joined by hyphens. The offset is added in milliseconds at 86,400,000 per
     * day, so "2" adds 172,800,000 ms to the current time before formatting in the default time
     * zone.
     */
    public String spinnerDay(String spinnerDay) {

        Time t = new Time();
        long today;

        int day = Integer.parseInt(spinnerDay);
        // Only the exact string "0" skips the offset. Other zero forms such as "00" go through the
        // multiplication, which adds nothing, so the result is the same.
        if (spinnerDay.equals("0")) {
            today = System.currentTimeMillis();
        } else {
            today = System.currentTimeMillis() + (day * 24 * 60 * 60 * 1000);
        }

        t.set(today);
        // The concatenation yields the strftime pattern for day-month-year.
        return t.format("%" + "d-%m-%Y");
    }

    /**
     * Converts a 24-hour time to a 12-hour hour, keeps the minute as given, and joins them with "
     * : " including spaces. "13:45" gives "1 : 45", "09.05" gives "9 : 05" and "12:00" stays "12 :
     * 00". Hours outside "01" to "24", such as "00" or an unpadded "7", come back unchanged. Input
     * with no separator throws ArrayIndexOutOfBoundsException when the minute is read.
     */
    public String waktu(String a) {
        //Convert.  24 hours to 12 hours
        String the24Hour = a;
        // Only parts 0 and 1 are read, so "13:45:30" loses its seconds.
        String[] time = the24Hour.split("[!.?:;]");
        String theJam = time[0];
        String theMinit = time[1];

        String inString = theJam;

        //Find in Time;
        if (theJam.equals("01") || theJam.equals("02")
                || theJam.equals("03") || theJam.equals("04") || theJam.equals("05") || theJam.equals("06")) {
            if (theJam.equals("01")) {
                inString = "1";
            } else if (theJam.equals("02")) {
                inString = "2";
            } else if (theJam.equals("03")) {
                inString = "3";
            } else if (theJam.equals("04")) {
                inString = "4";
            } else if (theJam.equals("05")) {
                inString = "5";
            } else if (theJam.equals("06")) {
                inString = "6";
            }
        } else if (theJam.equals("07") || theJam.equals("08") || theJam.equals("09") || theJam.equals("10")) {
            if (theJam.equals("07")) {
                inString = "7";
            } else if (theJam.equals("08")) {
                inString = "8";
            } else if (theJam.equals("09")) {
                inString = "9";
            } else if (theJam.equals("10")) {
                inString = "10";
            }
        } else if (theJam.equals("11")) {
            inString = "11";
        } else if (theJam.equals("12")) {
            inString = "12";
        } else if (theJam.equals("13")) {
            inString = "1";
        } else if (theJam.equals("14")) {
            inString = "2";
        } else if (theJam.equals("15")) {
            inString = "3";
        } else if (theJam.equals("16")) {
            inString = "4";
        } else if (theJam.equals("17")) {
            inString = "5";
        } else if (theJam.equals("18")) {
            inString = "6";
        } else if (theJam.equals("19")) {
            inString = "7";
        } else if (theJam.equals("20")) {
            inString = "8";
        } else if (theJam.equals("21")) {
            inString = "9";
        } else if (theJam.equals("22")) {
            inString = "10";
        } else if (theJam.equals("23")) {
            inString = "11";
        } else if (theJam.equals("24")) {
            inString = "12";
        }
        // The minute is copied as it was split, so "13:5" gives "1 : 5".
        return inString + " : " + theMinit;
    }

    /**
     * Parses an "HH:mm" time and formats the shifted result the same way. "05:50" gives "05:40",
     * and "00:05" gives "23:55" because the calendar steps into the previous day and only the hour
     * and minute are printed.
     */
    public String waktuImsakF(String a) {
        //Imsak is 10 minutes before the given HH:mm time
        String time = a;
        DateFormat df = new SimpleDateFormat("HH:mm");

        Date d = null;
        // If parsing fails, the stack trace is printed and d is still null when it reaches
        // setTime.
        try {
            d = df.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        // A negative minute add borrows from the hour, so "10:05" becomes "09:55".
        cal.add(Calendar.MINUTE, -10);

        String newTime = df.format(cal.getTime());
        // Writes both times to standard output on each call.
        System.out.println(a + " MASA IMSAK DARI CLASS " + newTime);
        return newTime;
    }

    /**
     * Returns "AM" or "PM" from the hour alone: "01" to "11" give AM and "12" to "24" give PM. Any
     * other hour, such as "00" or an unpadded "7", keeps the "AM" start value, so a one-digit hour
     * should be padded with waktuTerbalik first.
     */
    public String waktuAMPM(String a) {
        //Convert.  24 hours to 12 hours
        String the24Hour = a;
        String[] time = the24Hour.split("[!.?:;]");
        String theJam = time[0];
        String AMPM = "AM";

        if (theJam.equals("01") || theJam.equals("02") || theJam.equals("03") || theJam.equals("04")
                || theJam.equals("05") || theJam.equals("06") ||
                theJam.equals("07") || theJam.equals("08") || theJam.equals("09") || theJam.equals("10")
                || theJam.equals("11")) {
            AMPM = "AM";
        } else if (theJam.equals("12") || theJam.equals("13") || theJam.equals("14") || theJam.equals("15")
                || theJam.equals("16") || theJam.equals("17")) {
            AMPM = "PM";
        } else if (theJam.equals("18") || theJam.equals("19") || theJam.equals("20") || theJam.equals("21")
                || theJam.equals("22")) {
            AMPM = "PM";
        } else if (theJam.equals("23") || theJam.equals("24")) {
            AMPM = "PM";
        }
        return AMPM;
    }

    /**
     * Pads only "1" to "9", so "5:30" gives "05:30". Two-digit hours pass through, and because the
     * parts are rejoined with ":", "05.30" comes back as "05:30". It is the reverse of waktuDekat.
     */
    public String waktuTerbalik(String a) {
        //Pad a single-digit hour with a leading zero
        String[] time = a.split("[!.?:;]");
        String theJam = time[0];
        String theMinit = time[1];

        String inString = theJam;

        //Find in Time;
        if (theJam.equals("1")) {
            inString = "01";
        } else if (theJam.equals("2")) {
            inString = "02";
        } else if (theJam.equals("3")) {
            inString = "03";
        } else if (theJam.equals("4")) {
            inString = "04";
        } else if (theJam.equals("5")) {
            inString = "05";
        } else if (theJam.equals("6")) {
            inString = "06";
        } else if (theJam.equals("7")) {
            inString = "07";
        } else if (theJam.equals("8")) {
            inString = "08";
        } else if (theJam.equals("9")) {
            inString = "09";
        }
        return inString + ":" + theMinit;
    }

    /**
     * Keeps the 24-hour form, unlike waktu: "07:15" gives "7:15" and "13:05" stays "13:05". "10"
     * to "24" map to themselves, and anything else, such as "00", is returned as read. Hour and
     * minute are joined with ":" and no spaces.
     */
    public String waktuDekat(String a) {
        //Strip the leading zero from the hour
        String the24Hour = a;
        String[] time = the24Hour.split("[!.?:;]");
        String theJam = time[0];
        String theMinit = time[1];

        String inString = theJam;

        //Find in Time;
        if (theJam.equals("01") || theJam.equals("02")
                || theJam.equals("03") || theJam.equals("04") || theJam.equals("05") || theJam.equals("06")) {
            if (theJam.equals("01")) {
                inString = "1";
            } else if (theJam.equals("02")) {
                inString = "2";
            } else if (theJam.equals("03")) {
                inString = "3";
            } else if (theJam.equals("04")) {
                inString = "4";
            } else if (theJam.equals("05")) {
                inString = "5";
            } else if (theJam.equals("06")) {
                inString = "6";
            }
        } else if (theJam.equals("07") || theJam.equals("08") || theJam.equals("09")) {
            if (theJam.equals("07")) {
                inString = "7";
            } else if (theJam.equals("08")) {
                inString = "8";
            } else if (theJam.equals("09")) {
                inString = "9";
            }
        } else if (theJam.equals("10")) {
            inString = "10";
        } else if (theJam.equals("11")) {
            inString = "11";
        } else if (theJam.equals("12")) {
            inString = "12";
        } else if (theJam.equals("13")) {
            inString = "13";
        } else if (theJam.equals("14")) {
            inString = "14";
        } else if (theJam.equals("15")) {
            inString = "15";
        } else if (theJam.equals("16")) {
            inString = "16";
        } else if (theJam.equals("17")) {
            inString = "17";
        } else if (theJam.equals("18")) {
            inString = "18";
        } else if (theJam.equals("19")) {
            inString = "19";
        } else if (theJam.equals("20")) {
            inString = "20";
        } else if (theJam.equals("21")) {
            inString = "21";
        } else if (theJam.equals("22")) {
            inString = "22";
        } else if (theJam.equals("23")) {
            inString = "23";
        } else if (theJam.equals("24")) {
            inString = "24";
        }
        return inString + ":" + theMinit;
    }

}
