/*
 * Stand-in for the MobiLink synchronization server, which can't be had. The tests start it in-process; its main runs
 * it by hand. It speaks the plain-HTTP wire protocol that the native stand-in (stubs/ultralitej16) uses, on 127.0.0.1
 * only, for any path, every answer HTTP 200 with "key=value" lines, an empty line, then a payload:
 * - every action authenticates user/password against its users (auth_status 1 or 4, auth_value 0 or 4000) and,
 *   when valid, takes new_password as the user's new password;
 * - sync records the uploaded row lines (getUploadedRows) and acknowledges them (upload_ok, rows);
 * - download and upload read and write plain file names in its folder (file_error=1 when that fails).
 * It does not: run synchronization scripts, send download rows, check script versions, resume transfers, speak TLS,
 * keep per-user folders, or persist anything but the uploaded files.
 */
package com.welredex.ultralitejni16.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobiLinkServer
{
    private final int _port;
    private final File _files_dir;
    private final Map<String, String> _users;
    private final List<String> _uploaded_rows = new CopyOnWriteArrayList<>();
    private HttpServer _server;

    public MobiLinkServer(int port, File filesDir, Map<String, String> users)
    {
        _port = port;
        _files_dir = filesDir;
        _users = new ConcurrentHashMap<>(users);
    }

    public synchronized void start() throws IOException
    {
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), _port), 0);
        _server.createContext("/", this::handle);
        _server.start();
    }

    public synchronized int getPort()
    {
        return _server == null ? _port : _server.getAddress().getPort();
    }

    public synchronized void stop()
    {
        if( _server != null )
            _server.stop(0);
        _server = null;
    }

    /** Every row line received by sync, in order. */
    public List<String> getUploadedRows()
    {
        return new ArrayList<>(_uploaded_rows);
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            byte[] body = exchange.getRequestBody().readAllBytes();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Map<String, String> reply = new LinkedHashMap<>();
            byte[] payload = answer(query, body, reply);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for( Map.Entry<String, String> line : reply.entrySet() )
                out.write((line.getKey() + "=" + line.getValue() + "\n").getBytes(StandardCharsets.UTF_8));
            out.write('\n');
            out.write(payload);
            exchange.sendResponseHeaders(200, out.size());
            try( OutputStream os = exchange.getResponseBody() )
            {
                out.writeTo(os);
            }
        }
        finally
        {
            exchange.close();
        }
    }

    private byte[] answer(Map<String, String> query, byte[] body, Map<String, String> reply)
    {
        String user = query.get("user");
        String password = query.get("password");
        boolean valid = user != null && password != null && password.equals(_users.get(user));
        reply.put("auth_status", valid ? "1" : "4");
        reply.put("auth_value", valid ? "0" : "4000");
        if( !valid )
            return new byte[0];
        if( query.get("new_password") != null )
            _users.put(user, query.get("new_password"));
        String action = String.valueOf(query.get("action"));
        if( action.equals("sync") )
        {
            int count = 0;
            for( String row : new String(body, StandardCharsets.UTF_8).split("\n") )
            {
                if( row.isEmpty() )
                    continue;
                _uploaded_rows.add(row);
                count++;
            }
            reply.put("upload_ok", "1");
            reply.put("rows", Integer.toString(count));
        }
        else if( action.equals("download") || action.equals("upload") )
        {
            try
            {
                Path file = serverFile(query.get("file"));
                if( action.equals("upload") )
                {
                    Files.write(file, body);
                    reply.put("file_size", Integer.toString(body.length));
                }
                else
                {
                    byte[] bytes = Files.readAllBytes(file);
                    reply.put("file_size", Integer.toString(bytes.length));
                    return bytes;
                }
            }
            catch( IOException | RuntimeException e )
            {
                reply.put("file_error", "1");
            }
        }
        return new byte[0];
    }

    /** A plain name in the folder; anything else (a path, "..") is refused. */
    private Path serverFile(String name)
    {
        Path dir = _files_dir.toPath().toAbsolutePath().normalize();
        Path file = dir.resolve(name).normalize();
        if( name.isEmpty() || !dir.equals(file.getParent()) )
            throw new IllegalArgumentException(name);
        return file;
    }

    private static Map<String, String> parseQuery(String raw)
    {
        Map<String, String> query = new HashMap<>();
        for( String pair : raw == null ? new String[0] : raw.split("&") )
        {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                      kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return query;
    }

    /** Arguments: port (0: any free) folder user:password ... */
    public static void main(String[] args) throws IOException
    {
        if( args.length < 2 )
        {
            System.err.println("usage: MobiLinkServer port folder [user:password ...]");
            System.exit(2);
        }
        Map<String, String> users = new HashMap<>();
        for( int i = 2; i < args.length; i++ )
        {
            String[] up = args[i].split(":", 2);
            users.put(up[0], up.length < 2 ? "" : up[1]);
        }
        MobiLinkServer server = new MobiLinkServer(Integer.parseInt(args[0]), new File(args[1]), users);
        server.start();
        System.out.println("MobiLinkServer listening on 127.0.0.1:" + server.getPort());
    }
}
