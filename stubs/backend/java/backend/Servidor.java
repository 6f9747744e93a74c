/*
 * Stand-in for the app's backend server, which can't be had here. It answers the services that the
 * app calls under http://admin.app.example/ (the hosts file beside it points that name at
 * 127.0.0.1:80): the catalogue is read from catalogo.json and the images from archivos/; users,
 * tokens, projects, uploaded files and messages live in memory while it runs.
 */
package backend;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Servidor extends NanoHTTPD {

    private static final File CARPETA = new File("stubs/backend");
    private static Servidor servidor;

    private final JSONObject catalogo;
    /** username to account: id, username, password (MD5 hex), nombre, pais. */
    private final Map<String, JSONObject> usuarios = new HashMap<>();
    private final Map<String, JSONObject> tokens = new HashMap<>();
    /** Projects of every user, each with idusuario, id, titulo, imagen, original, uuid, fechaEdicion. */
    public final List<JSONObject> proyectos = new ArrayList<>();
    private final Map<String, byte[]> subidos = new HashMap<>();
    /** Every contact message and sample request received, in order. */
    public final List<Map<String, String>> mensajes = new ArrayList<>();
    /** A path that, while set, fails: a file is not found, a service answers without its data. */
    public volatile String averia;
    /** While set, every request fails as if the server could not be reached. */
    public volatile boolean caido;
    private int siguienteUsuario = 1;
    private int siguienteProyecto = 1;

    private Servidor() throws Exception {
        super("127.0.0.1", 80);
        catalogo = new JSONObject(new String(Files.readAllBytes(new File(CARPETA, "catalogo.json").toPath()),
                StandardCharsets.UTF_8));
        JSONArray cuentas = catalogo.getJSONArray("usuarios");
        for (int i = 0; i < cuentas.length(); i++) {
            JSONObject c = cuentas.getJSONObject(i);
            crearUsuario(c.getString("username"), c.getString("password"), c.getString("nombre"), c.getString("pais"));
        }
    }

    /** Starts the server once; later calls return the running one. */
    public static synchronized Servidor iniciar() throws Exception {
        if (servidor == null) {
            Servidor nuevo = new Servidor();
            try {
                nuevo.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            } catch (BindException e) {
                throw new IOException("port 80 of 127.0.0.1 is taken (the stand-in needs it, and root)", e);
            }
            servidor = nuevo;
        }
        return servidor;
    }

    public static void main(String[] args) throws Exception {
        iniciar();
        System.out.println("Backend stand-in listening on http://127.0.0.1:80/");
        Thread.currentThread().join();
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        try {
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> archivos = new HashMap<>();
            String tipo = String.valueOf(session.getHeaders().get("content-type"));
            if (session.getMethod() == Method.POST && tipo.startsWith("multipart/form-data")) {
                multipart(session, tipo.replaceFirst(".*boundary=", ""), p, archivos);
            } else if (session.getMethod() == Method.POST) {
                session.parseBody(new HashMap<String, String>());
            }
            for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                p.put(e.getKey(), e.getValue().get(0));
            }
            String ruta = session.getUri().replaceFirst("^/+", "");
            if (caido) {
                return newFixedLengthResponse(Response.Status.SERVICE_UNAVAILABLE, "text/plain", "");
            }
            if (ruta.equals(averia)) {
                return ruta.startsWith("archivos/") ? newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "")
                        : newFixedLengthResponse(Response.Status.OK, "application/json", estado("error").toString());
            }
            if (ruta.startsWith("archivos/")) {
                return archivo(ruta.substring("archivos/".length()));
            }
            String[] partes = ruta.split("/");
            JSONObject r = responder(partes[0], partes.length > 1 ? partes[1] : null, p, archivos);
            if (r == null) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no such service: " + ruta);
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", r.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
        }
    }

    /**
     * Reads a multipart body: text parts go to p, file parts to archivos. The app's HTTP library
     * leaves out the closing "--" after the last boundary, which NanoHTTPD's own parser then drops
     * with the last part, so the parts are split here.
     */
    private static void multipart(IHTTPSession session, String limite, Map<String, String> p,
            Map<String, byte[]> archivos) throws IOException {
        byte[] cuerpo = new byte[Integer.parseInt(session.getHeaders().get("content-length"))];
        new DataInputStream(session.getInputStream()).readFully(cuerpo);
        for (String parte : new String(cuerpo, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + limite))) {
            int fin = parte.indexOf("\r\n\r\n");
            Matcher nombre = Pattern.compile("; name=\"([^\"]*)\"").matcher(parte);
            if (fin < 0 || !nombre.find() || nombre.start() > fin) {
                continue;
            }
            byte[] datos = parte.substring(fin + 4).replaceFirst("\r\n$", "").getBytes(StandardCharsets.ISO_8859_1);
            if (parte.substring(0, fin).contains("filename=")) {
                archivos.put(nombre.group(1), datos);
            } else {
                p.put(nombre.group(1), new String(datos, StandardCharsets.UTF_8));
            }
        }
    }

    private JSONObject responder(String servicio, String pais, Map<String, String> p, Map<String, byte[]> archivos)
            throws Exception {
        switch (servicio) {
        case "paises":
            return lista("paises", filtrar("paises", null, null));
        case "materiales":
            return lista("materiales", filtrar("materiales", "pais", pais));
        case "secciones":
            return lista("secciones", filtrar("secciones", "pais", pais));
        case "ambientes":
            return lista("ambientes", filtrar(filtrar("ambientes", "pais", p.get("pais")), "seccion", p.get("seccion")));
        case "muestrario": {
            List<JSONObject> muestras = filtrar("muestras", "pais", p.get("pais"));
            String textura = p.get("textura");
            if (textura != null && !textura.equals("0")) {
                for (Iterator<JSONObject> it = muestras.iterator(); it.hasNext();) {
                    if (!Arrays.asList(it.next().getString("materiales_string").split("\\|")).contains(textura)) {
                        it.remove();
                    }
                }
            }
            return lista("muestras", muestras);
        }
        case "regiones":
            return lista("regiones", filtrar("regiones", "pais", p.get("pais")));
        case "ciudades":
            return lista("ciudades", filtrar("ciudades", "region", p.get("region")));
        case "locales":
            return locales(p);
        case "login": {
            JSONObject u = usuarios.get(p.get("username"));
            if (u == null || !u.getString("password").equals(md5(p.get("password")))) {
                return new JSONObject().put("status", "Usuario o contraseña incorrectos");
            }
            return new JSONObject().put("token", nuevoToken(u)).put("idusuario", u.getString("id"));
        }
        case "registro": {
            if (usuarios.containsKey(p.get("username"))) {
                return new JSONObject().put("status", "El usuario ya existe");
            }
            JSONObject u = crearUsuario(p.get("username"), p.get("password"), p.get("nombre"), p.get("pais"));
            return new JSONObject().put("token", nuevoToken(u)).put("id", u.getString("id"));
        }
        case "olvidarcontrasena":
            return estado(usuarios.containsKey(p.get("username"))
                    ? "Se envió un correo a " + p.get("username") + " para recuperar su contraseña"
                    : "No existe una cuenta con ese correo");
        case "datoscuenta": {
            JSONObject u = tokens.get(p.get("token"));
            if (u == null) {
                return estado("Sesión no válida");
            }
            return new JSONObject().put("nombre", u.get("nombre")).put("username", u.get("username"))
                    .put("pais", u.get("pais"));
        }
        case "updatecuenta":
        case "updatefullcuenta": {
            JSONObject u = tokens.get(p.get("token"));
            if (u == null) {
                return estado("Sesión no válida");
            }
            if (servicio.equals("updatefullcuenta")) {
                if (!u.getString("password").equals(md5(p.get("password")))) {
                    return estado("Su contraseña antigua no coincide");
                }
                u.put("password", md5(p.get("nuevapassword")));
            }
            u.put("nombre", p.get("nombre")).put("pais", p.get("pais"));
            return estado("ok");
        }
        case "contacto":
        case "solicitarMuestra": {
            if (servicio.equals("solicitarMuestra") && tokens.get(p.get("token")) == null) {
                return estado("Debe iniciar sesión para solicitar muestras");
            }
            for (String campo : new String[] { "nombre", "email", "mensaje" }) {
                if (p.get(campo) == null || p.get(campo).trim().isEmpty()) {
                    return estado("Falta el campo " + campo);
                }
            }
            p.put("servicio", servicio);
            mensajes.add(p);
            return estado("ok");
        }
        case "proyectos": {
            String usuario = idUsuario(p);
            if (usuario == null) {
                return estado("Sesión no válida");
            }
            JSONArray lista = new JSONArray();
            for (JSONObject pro : proyectos) {
                if (pro.getString("idusuario").equals(usuario)) {
                    lista.put(pro);
                }
            }
            return estado("ok").put("proyectos", lista);
        }
        case "subirproyecto": {
            String usuario = idUsuario(p);
            if (usuario == null) {
                return estado("Sesión no válida");
            }
            int id = siguienteProyecto++;
            JSONObject pro = new JSONObject().put("idusuario", usuario).put("id", id).put("titulo", p.get("titulo"))
                    .put("uuid", p.get("uuid")).put("fechaEdicion", p.get("fecha") != null ? p.get("fecha") : ahora());
            pro.put("imagen", guardar(archivos, "imagen", id)).put("original", guardar(archivos, "original", id));
            proyectos.add(pro);
            return new JSONObject().put("id", id);
        }
        case "actualizarproyecto": {
            JSONObject pro = proyecto(p);
            if (pro == null) {
                return estado("Proyecto no encontrado");
            }
            pro.put("fechaEdicion", p.get("fecha") != null ? p.get("fecha") : ahora());
            if (archivos.containsKey("imagen")) {
                pro.put("imagen", guardar(archivos, "imagen", pro.getInt("id")));
            }
            return estado("ok");
        }
        case "borrarproyecto":
            return estado(proyectos.remove(proyecto(p)) ? "ok" : "Proyecto no encontrado");
        case "borrarproyectomultiple": {
            String usuario = idUsuario(p);
            List<String> ids = Arrays.asList(String.valueOf(p.get("proyectos")).split("\\|"));
            proyectos.removeIf(pro -> pro.optString("idusuario").equals(usuario) && ids.contains(pro.optString("id")));
            return estado("ok");
        }
        default:
            return null;
        }
    }

    private Response archivo(String nombre) throws IOException {
        byte[] datos = subidos.get(nombre);
        File f = new File(CARPETA, "archivos/" + nombre);
        if (datos == null && !nombre.contains("..") && f.isFile()) {
            datos = Files.readAllBytes(f.toPath());
        }
        if (datos == null) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no such file: " + nombre);
        }
        return newFixedLengthResponse(Response.Status.OK, nombre.endsWith(".png") ? "image/png" : "image/jpeg",
                new ByteArrayInputStream(datos), datos.length);
    }

    /** Stores an uploaded part under archivos/proyectos/ and returns its path there, or null. */
    private String guardar(Map<String, byte[]> archivos, String campo, int id) {
        if (!archivos.containsKey(campo)) {
            return null;
        }
        String nombre = "proyectos/" + id + "_" + campo + "_" + UUID.randomUUID() + ".jpg";
        subidos.put(nombre, archivos.get(campo));
        return nombre;
    }

    private JSONObject locales(Map<String, String> p) throws JSONException {
        List<JSONObject> ciudades = p.get("ciudad") != null ? filtrar("ciudades", "id", p.get("ciudad"))
                : filtrar("ciudades", "region", p.get("region"));
        List<JSONObject> lista = new ArrayList<>();
        for (JSONObject ciudad : ciudades) {
            for (JSONObject local : filtrar("locales", "ciudad", ciudad.getString("id"))) {
                lista.add(new JSONObject(local.toString()).put("nombre", ciudad.getString("nombre")));
            }
        }
        return lista("locales", lista);
    }

    private List<JSONObject> filtrar(String tabla, String campo, String valor) throws JSONException {
        List<JSONObject> todos = new ArrayList<>();
        JSONArray filas = catalogo.getJSONArray(tabla);
        for (int i = 0; i < filas.length(); i++) {
            todos.add(filas.getJSONObject(i));
        }
        return filtrar(todos, campo, valor);
    }

    /** Keeps the rows whose campo equals valor; a null campo or valor keeps them all. */
    private static List<JSONObject> filtrar(List<JSONObject> filas, String campo, String valor) {
        List<JSONObject> quedan = new ArrayList<>();
        for (JSONObject fila : filas) {
            if (campo == null || valor == null || fila.optString(campo).equals(valor)) {
                quedan.add(fila);
            }
        }
        return quedan;
    }

    private JSONObject proyecto(Map<String, String> p) throws JSONException {
        String usuario = idUsuario(p);
        for (JSONObject pro : proyectos) {
            if (pro.getString("idusuario").equals(usuario) && pro.getString("id").equals(p.get("idarchivo"))) {
                return pro;
            }
        }
        return null;
    }

    private String idUsuario(Map<String, String> p) throws JSONException {
        JSONObject u = tokens.get(p.get("token"));
        return u == null ? null : u.getString("id");
    }

    public JSONObject crearUsuario(String username, String password, String nombre, String pais) throws Exception {
        JSONObject u = new JSONObject().put("id", String.valueOf(siguienteUsuario++)).put("username", username)
                .put("password", md5(password)).put("nombre", nombre).put("pais", pais);
        usuarios.put(username, u);
        return u;
    }

    private String nuevoToken(JSONObject usuario) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, usuario);
        return token;
    }

    private static JSONObject lista(String nombre, List<JSONObject> filas) throws JSONException {
        return new JSONObject().put(nombre, new JSONArray(filas));
    }

    private static JSONObject estado(String status) throws JSONException {
        return new JSONObject().put("status", status);
    }

    private static String ahora() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String md5(String texto) throws NoSuchAlgorithmException {
        byte[] d = MessageDigest.getInstance("MD5").digest(String.valueOf(texto).getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
