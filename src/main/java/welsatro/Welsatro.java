/*
 * Copies selected columns from six tables of the database named by the first argument into one
 * JSON file at the path in the second argument. Each table is read row by row into its own
 * JSONArray of JSONObjects keyed by column name, and the six arrays are then nested, in a fixed
 * order, inside final_data. The database work and its cleanup run first; the file is written
 * afterwards in every case that does not throw, so a failed query still produces an output file.
 * Database and driver-loading errors are printed, not rethrown.
 */
package welsatro;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class Welsatro {

    public static void main(String[] args) throws IOException {
        Connection connection = null;
        Statement statement = null;
        // One ResultSet per table, declared outside the try so the finally block can close
        // whichever ones were opened.
        ResultSet Arkan_sarmaye = null;
        ResultSet darandegan_vahed_momtaz = null;
        ResultSet tamas_sandogh = null;
        ResultSet modiran_sarmaye_gozari = null;
        ResultSet moshakhasate_asli_sandogh = null;
        ResultSet vijegi_sandogh = null;
        // Each array collects one JSONObject per row of the matching table.
        JSONArray data_arkan_sarmaye  = new JSONArray();
        JSONArray data_darandegan_vahed_momtaz  = new JSONArray();
        JSONArray data_tamas_sandogh  = new JSONArray();
        JSONArray data_modiran_sarmaye_gozari  = new JSONArray();
        JSONArray data_moshakhasate_asli_sandogh  = new JSONArray();
        JSONArray data_vijegi_sandogh  = new JSONArray();
        // Outer array whose six elements are the per-table arrays; it stays empty unless every
        // query and loop finishes, because the adds come last in the try.
        JSONArray final_data  = new JSONArray();
        // connect to database

        try {
            // Passed unchanged to DriverManager, so it must be a full JDBC URL for the UCanAccess
            // driver, not a bare file path; a missing argument throws
            // ArrayIndexOutOfBoundsException, which is not caught here.
            String AddressFileAccessdb = args[0];
            // Loading the driver class by name makes it available to DriverManager; if the driver
            // jar is absent this throws ClassNotFoundException and the output becomes an empty
            // array.
            Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
            connection = DriverManager.getConnection(AddressFileAccessdb);
            // A single Statement runs all six queries.
            statement = connection.createStatement();
            // Each query selects every column; the loops below choose which columns to keep by
            // 1-based position, so the table layouts must keep those positions.
            Arkan_sarmaye = statement
                    .executeQuery("select * from " + " ارکان صندوقهای سرمایه گذاری");

            darandegan_vahed_momtaz = statement
                    .executeQuery("select * from " + " دارندگان واحدهای ممتاز یا مدیریتی");

            tamas_sandogh = statement
                    .executeQuery("select * from " + " تماس با صندوقهای سرمایه گذاری");

            modiran_sarmaye_gozari = statement
                    .executeQuery("select * from " + " مدیران سرمایه گذاری");

            moshakhasate_asli_sandogh = statement
                    .executeQuery("select * from " + " مشخصات اصلی صندوقهای سرمایه گذاری");

            vijegi_sandogh = statement
                    .executeQuery("select * from " + " ویژگیهای صندوق سرمایه گذاری");

            // Column 1 and column 2 are not copied, and the order of the puts does not fix the key
            // order in the output, since JSONObject is a HashMap.
            while(Arkan_sarmaye.next()) {
                JSONObject row = new JSONObject();

                    // Each key is the column's name from the result metadata and each value is
                    // getString, so numbers and dates become strings and SQL NULL becomes JSON
                    // null; two columns with the same name would leave only the later value.
                    row.put(Arkan_sarmaye.getMetaData().getColumnName(5),Arkan_sarmaye.getString(5));
                    row.put(Arkan_sarmaye.getMetaData().getColumnName(4),Arkan_sarmaye.getString(4));
                    row.put(Arkan_sarmaye.getMetaData().getColumnName(3),Arkan_sarmaye.getString(3));
                    row.put(Arkan_sarmaye.getMetaData().getColumnName(6),Arkan_sarmaye.getString(6));
                    row.put(Arkan_sarmaye.getMetaData().getColumnName(7),Arkan_sarmaye.getString(7));
                    row.put(Arkan_sarmaye.getMetaData().getColumnName(8),Arkan_sarmaye.getString(8));
                    row.put(Arkan_sarmaye.getMetaData().getColumnName(9),Arkan_sarmaye.getString(9));
                    row.put(Arkan_sarmaye.getMetaData().getColumnName(10),Arkan_sarmaye.getString(10));
                    row.put(Arkan_sarmaye.getMetaData().getColumnName(11),Arkan_sarmaye.getString(11));
                    data_arkan_sarmaye .add(row);
            }
            while(darandegan_vahed_momtaz.next()) {
                JSONObject row = new JSONObject();

                // Only columns 2 to 4 are kept for this table; column 1 is skipped.
                row.put(darandegan_vahed_momtaz.getMetaData().getColumnName(2),darandegan_vahed_momtaz.getString(2));
                row.put(darandegan_vahed_momtaz.getMetaData().getColumnName(3),darandegan_vahed_momtaz.getString(3));
                row.put(darandegan_vahed_momtaz.getMetaData().getColumnName(4),darandegan_vahed_momtaz.getString(4));
                data_darandegan_vahed_momtaz .add(row);
            }
            while(tamas_sandogh.next()) {
                JSONObject row = new JSONObject();

                row.put(tamas_sandogh.getMetaData().getColumnName(2),tamas_sandogh.getString(2));
                row.put(tamas_sandogh.getMetaData().getColumnName(3),tamas_sandogh.getString(3));
                row.put(tamas_sandogh.getMetaData().getColumnName(4),tamas_sandogh.getString(4));
                row.put(tamas_sandogh.getMetaData().getColumnName(5),tamas_sandogh.getString(5));
                data_tamas_sandogh.add(row);
            }
            while(modiran_sarmaye_gozari.next()) {
                JSONObject row = new JSONObject();

                row.put(modiran_sarmaye_gozari.getMetaData().getColumnName(2),modiran_sarmaye_gozari.getString(2));
                row.put(modiran_sarmaye_gozari.getMetaData().getColumnName(3),modiran_sarmaye_gozari.getString(3));
                row.put(modiran_sarmaye_gozari.getMetaData().getColumnName(4),modiran_sarmaye_gozari.getString(4));
                row.put(modiran_sarmaye_gozari.getMetaData().getColumnName(5),modiran_sarmaye_gozari.getString(5));
                row.put(modiran_sarmaye_gozari.getMetaData().getColumnName(6),modiran_sarmaye_gozari.getString(6));
                data_modiran_sarmaye_gozari.add(row);
            }
            // Columns 3 to 9 are copied; columns 1 and 2 are left out.
            while(moshakhasate_asli_sandogh.next()) {
                JSONObject row = new JSONObject();

                row.put(moshakhasate_asli_sandogh.getMetaData().getColumnName(3),moshakhasate_asli_sandogh.getString(3));
                row.put(moshakhasate_asli_sandogh.getMetaData().getColumnName(4),moshakhasate_asli_sandogh.getString(4));
                row.put(moshakhasate_asli_sandogh.getMetaData().getColumnName(5),moshakhasate_asli_sandogh.getString(5));
                row.put(moshakhasate_asli_sandogh.getMetaData().getColumnName(6),moshakhasate_asli_sandogh.getString(6));
                row.put(moshakhasate_asli_sandogh.getMetaData().getColumnName(7),moshakhasate_asli_sandogh.getString(7));
                row.put(moshakhasate_asli_sandogh.getMetaData().getColumnName(8),moshakhasate_asli_sandogh.getString(8));
                row.put(moshakhasate_asli_sandogh.getMetaData().getColumnName(9),moshakhasate_asli_sandogh.getString(9));
                data_moshakhasate_asli_sandogh.add(row);
            }
            while(vijegi_sandogh.next()) {
                JSONObject row = new JSONObject();

                // Columns 3 to 16 are all copied here, only in a shuffled order; since the row is
                // a HashMap the listed order has no effect on the result.
                row.put(vijegi_sandogh.getMetaData().getColumnName(3),vijegi_sandogh.getString(3));
                row.put(vijegi_sandogh.getMetaData().getColumnName(16),vijegi_sandogh.getString(16));
                row.put(vijegi_sandogh.getMetaData().getColumnName(7),vijegi_sandogh.getString(7));
                row.put(vijegi_sandogh.getMetaData().getColumnName(8),vijegi_sandogh.getString(8));
                row.put(vijegi_sandogh.getMetaData().getColumnName(9),vijegi_sandogh.getString(9));
                row.put(vijegi_sandogh.getMetaData().getColumnName(10),vijegi_sandogh.getString(10));
                row.put(vijegi_sandogh.getMetaData().getColumnName(6),vijegi_sandogh.getString(6));
                row.put(vijegi_sandogh.getMetaData().getColumnName(15),vijegi_sandogh.getString(15));
                row.put(vijegi_sandogh.getMetaData().getColumnName(4),vijegi_sandogh.getString(4));
                row.put(vijegi_sandogh.getMetaData().getColumnName(13),vijegi_sandogh.getString(13));
                row.put(vijegi_sandogh.getMetaData().getColumnName(5),vijegi_sandogh.getString(5));
                row.put(vijegi_sandogh.getMetaData().getColumnName(11),vijegi_sandogh.getString(11));
                row.put(vijegi_sandogh.getMetaData().getColumnName(12),vijegi_sandogh.getString(12));
                row.put(vijegi_sandogh.getMetaData().getColumnName(14),vijegi_sandogh.getString(14));
                data_vijegi_sandogh.add(row);

            }

            // The output order differs from the query order: index 0 arkan, 1 darandegan, 2
            // vijegi, 3 tamas, 4 modiran, 5 moshakhasate, so any reader of the file must use these
            // positions.
            final_data.add(data_arkan_sarmaye);
            final_data.add(data_darandegan_vahed_momtaz);
            final_data.add(data_vijegi_sandogh);
            final_data.add(data_tamas_sandogh);
            final_data.add(data_modiran_sarmaye_gozari);
            final_data.add(data_moshakhasate_asli_sandogh);
        }

        // catch any database error
        catch (SQLException sqlex) {
            // Only the stack trace is printed; execution continues to the finally block and then
            // to the file write, so the file gets "[]".
            sqlex.printStackTrace();
        }

// catch any ClassNotFound error
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {

                // Cleanup runs only when a connection was opened; each ResultSet is checked for
                // null because a failing query leaves the later ones unassigned.
                if (null != connection) {
                    // cleanup resources, once after processing
                    if (null != Arkan_sarmaye) Arkan_sarmaye.close();
                    if (null != darandegan_vahed_momtaz) darandegan_vahed_momtaz.close();
                    if (null != modiran_sarmaye_gozari) modiran_sarmaye_gozari.close();
                    if (null != moshakhasate_asli_sandogh) moshakhasate_asli_sandogh.close();
                    if (null != tamas_sandogh) tamas_sandogh.close();
                    if (null != vijegi_sandogh) vijegi_sandogh.close();
                    statement.close();

                    // and then finally close connection
                    connection.close();
                }
            }

            catch (SQLException sqlex) {
                sqlex.printStackTrace();
            }
        }

        // Creates or overwrites the file at the second argument; this runs after the try block, so
        // it happens even after a database error.
        FileOutputStream fos = new FileOutputStream(new File(args[1]));
        // The JSON text is encoded as UTF-8 so non-ASCII column names and values are written as
        // UTF-8 bytes rather than in the platform's default charset.
        fos.write(final_data.toString().getBytes(Charset.forName("UTF-8")));
        fos.close();
    }
}
