/*
 * Runs a minimal round trip through the database API: it creates a database file in a new
 * temporary directory, creates a table, inserts three rows through one reused prepared statement,
 * commits, reads the rows back in id order and then tears everything down.
 */
import com.welredex.ultralitejni16.Connection;
import com.welredex.ultralitejni16.PreparedStatement;
import com.welredex.ultralitejni16.ResultSet;
import com.welredex.ultralitejni16.implementation.JniConfigFile;
import com.welredex.ultralitejni16.implementation.JniDbMgr;

import java.io.File;
import java.nio.file.Files;

/**
 * Creates a database in a temporary folder, stores a few rows and reads them back.
 */
public class Example
{
    public static void main( String[] args ) throws Exception
    {
        File dir = Files.createTempDirectory( "ultralite" ).toFile();
        Connection conn = JniDbMgr.CreateDatabase( new JniConfigFile( dir + "/example.udb" ) );
        conn.prepareStatement( "CREATE TABLE fruit (id INTEGER PRIMARY KEY, name VARCHAR(32), price DOUBLE)" ).execute();
        PreparedStatement insert = conn.prepareStatement( "INSERT INTO fruit VALUES (?, ?, ?)" );
        String[] names = { "apple", "pear", "plum" };
        for( int i = 0; i < names.length; i++ ) {
            insert.set( 1, i + 1 );
            insert.set( 2, names[i] );
            insert.set( 3, 0.5 * (i + 1) );
            insert.execute();
        }
        insert.close();
        conn.commit();
        PreparedStatement query = conn.prepareStatement( "SELECT id, name, price FROM fruit ORDER BY id" );
        ResultSet rs = query.executeQuery();
        while( rs.next() ) {
            // Columns are read by position 1, by the label name and by position 3, so the first
            // line printed is 1 apple 0.5.
            System.out.println( rs.getInt( 1 ) + " " + rs.getString( "name" ) + " " + rs.getDouble( 3 ) );
        }
        rs.close();
        query.close();
        conn.release();
        JniDbMgr.Release();
        // Deletion runs only after both releases; File.delete returns false instead of throwing,
        // and the directory delete succeeds only once the file inside it is gone.
        new File( dir, "example.udb" ).delete();
        dir.delete();
    }
}
