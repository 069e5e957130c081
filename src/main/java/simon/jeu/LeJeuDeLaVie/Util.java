package simon.jeu.LeJeuDeLaVie;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.StringTokenizer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    /** The rating service; the system property website_url points it elsewhere, such as a stand-in on this machine. */
    public static String website_url = System.getProperty("website_url", "http://www.lifepatterns.example/");
    /**
     * Keys are drawn from these 36 symbols. With USER_KEY_LENGTH 15 that gives 36^15, about
     * 2.2×10^23, possible keys.
     */
    public static final String characters = "abcdefghijklmnopqrstuvwxyz1234567890";
    public static final int USER_KEY_LENGTH = 15;
    static ArrayList<Rating> ratings = null;

    /**
     * Get a new HttpClient backed by a thread-safe connection manager
     */
    private static HttpClient initHttpClient() {
        HttpClient httpclient = new DefaultHttpClient();
        ClientConnectionManager mgr = httpclient.getConnectionManager();
        HttpParams params = httpclient.getParams();
        // The first client is used only for its params and scheme registry. The returned client
        // shares them but uses ThreadSafeClientConnManager, so it can serve requests from several
        // threads.
        return new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);
    }

    /***
     * Add the rating for one given pattern
     * @param rating
     * @param id_pattern
     * @return the server's answer, "FALSE" by default, null if the connection failed
     */
    public static String submit(int rating, int id_pattern, Context c) {
        // Reading the key may create and persist one, so the first submit also writes preferences.
        String userKey = getUserKey(c);
        String reponse = "FALSE";
        HttpClient httpclient = initHttpClient();
        URI uri;
        try {
            uri = new URI(website_url + "android/apiAndroid.php?app=life&method=submit&rating=" + rating + "&id=" + id_pattern + "&user=" + userKey);
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
            return reponse;
        }
        HttpGet httpget = new HttpGet(uri);
        try {
            HttpResponse response = httpclient.execute(httpget);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream instream = entity.getContent();
                String str = convertStreamToString(instream);
                try {
                    // A body that is not JSON, or that lacks REPONSE, leaves "FALSE".
                    JSONObject obj = new JSONObject(str);
                    reponse = obj.getString("REPONSE");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                instream.close();
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
            // ClientProtocolException is an IOException, so its catch must stay first. It keeps
            // "FALSE", while other I/O failures return null.
            reponse = null;
        }
        return reponse;
    }

    /**
     * @param is
     * @return Convert InputStream in String
     */
    public static String convertStreamToString(java.io.InputStream is) {
        // The stream is decoded with the platform default charset. Every line gets "\n" appended,
        // so "\r\n" endings become "\n". An empty stream gives "".
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            } catch (IOException e) {
                // A read error returns the text read so far.
                e.printStackTrace();
            }
        } finally {
            try {
                // is is closed whether or not reading succeeded.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Get the user key. If there is no user key in the application preferences, then create one and save it
     * @param c The application context
     * @return The fifteen characters length random user key.
     */
    public static String getUserKey(Context c){
        SharedPreferences mgr = PreferenceManager.getDefaultSharedPreferences(c);
        String key;
        // Once stored, the same key is returned on every later call.
        if(mgr.contains("user_key")){
            key = mgr.getString("user_key", "null");
        }else{
            key = "";
            SecureRandom random = new SecureRandom();
            for(int x=0; x < USER_KEY_LENGTH; x++){
                key += characters.charAt(random.nextInt(characters.length()));
            }
            SharedPreferences.Editor editor = mgr.edit();
            editor.putString("user_key", key);
            editor.commit();
        }
        return key;
    }

    /**
     * Get the user name in application preferences
     * @param c
     * @return The user name. Empty if it doesn't exist
     */
    public static String getUserName(Context c){
        SharedPreferences mgr = PreferenceManager.getDefaultSharedPreferences(c);
        return mgr.getString("user_name", "");
    }

    /**
     * Save the user name in application preferences
     * @param c The application context
     */
    public static void setUserName(Context c, String name){
        SharedPreferences mgr = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor e = mgr.edit();
        e.putString("user_name",name);
        e.commit();
    }

    /**
     * Ask the API to receive all the ratings for all results
     * @return the list, null if we can't connect to the server
     */
    public static ArrayList<Rating> getRatings() {
        ArrayList<Rating> res = new ArrayList<Rating>();
        HttpClient httpclient = initHttpClient();
        URI uri;
        try {
            uri = new URI(website_url + "android/apiAndroid.php?app=life&method=getRatings");
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
            return null;
        }
        HttpGet httpget = new HttpGet(uri);
        try {
            HttpResponse response = httpclient.execute(httpget);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream instream = entity.getContent();
                String str = convertStreamToString(instream);
                try {
                    JSONArray jsAr = new JSONArray(str);
                    for (int i = 0; i < jsAr.length(); i++) {
                        // A malformed element ends the loop, but ratings parsed before it are kept
                        // and returned.
                        res.add(new Rating(jsAr.getJSONObject(i).getInt("NUMBER"),jsAr.getJSONObject(i).getString("RATING"),jsAr.getJSONObject(i).getInt("ID_OBJECT")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                instream.close();
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
            // Only I/O failures other than ClientProtocolException give null. A protocol error
            // returns the list as it stands.
            res = null;
        }
        return res;
    }

    /**
     * Call the API to get the ids of the favorite patterns
     * @return The ids of the favorite patterns, null if we can't connect to the server
     */
    public static ArrayList<Integer> getPodium() {
        ArrayList<Integer> res = new ArrayList<Integer>();
        HttpClient httpclient = initHttpClient();
        URI uri;
        try {
            uri = new URI(website_url + "android/apiAndroid.php?app=life&method=getPodium");
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
            return null;
        }
        HttpGet httpget = new HttpGet(uri);
        try {
            HttpResponse response = httpclient.execute(httpget);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream instream = entity.getContent();
                String str = convertStreamToString(instream);
                try {
                    JSONArray jsAr = new JSONArray(str);
                    for (int i = 0; i < jsAr.length(); i++) {
                        // The first element without an int ID_OBJECT stops the loop. Ids read
                        // before it are kept.
                        res.add(jsAr.getJSONObject(i).getInt("ID_OBJECT"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                instream.close();
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
            res = null;
        }
        return res;
    }

    /**
     * Convertit un motif au format RLE en texte.<br>
     * Les deux premières lignes sont recopiées, les lignes de commentaires ('#') et d'en-tête ('x')
     * sont supprimées, les lignes restantes sont mises bout à bout puis chaque nombre devant
     * un caractère est remplacé par ce caractère répété autant de fois que la valeur.
     *
     * @param fichier le contenu du fichier RLE
     * @return le motif au format texte
     */
    public static String convertRLE2TXT(String fichier) {
        String ligne = "";
        StringBuilder res = new StringBuilder();
        String temp;
        Scanner sc = new Scanner(fichier);
        //premiere lecture du fichier:  ecriture des deux lignes de commentaires et enlevage des autres lignes
        //et mise des lignes compressees sur une ligne
        res.append(sc.nextLine()).append("\n");
        res.append(sc.nextLine()).append("\n");
        while (sc.hasNext()) {
            temp = sc.nextLine();
            // Every remaining line must be non-empty, because charAt(0) is read.
            if (temp.charAt(0) != '#' && temp.charAt(0) != 'x')
                ligne += temp;
        }
        //mise a espace de tous les caracteres
        ligne = ligne.replaceAll("b", "b ").replaceAll("o", "o ").replaceAll("\\$", "\\$ ");
        sc.close();

        String separateurs = " ";
        Scanner scan = new Scanner(ligne);
        while (scan.hasNext()) {
            // ligne holds no newline, so this loop runs at most once and row breaks come only from
            // "$" tokens. The tokens above give "ooo\nbbo!\n".
            temp = scan.nextLine();
            StringTokenizer st = new StringTokenizer(temp, separateurs);
            while (st.hasMoreTokens()) {
                res.append(remplace(st.nextToken()));
            } res.append("\n");
        }
        scan.close();
        return res.toString();
    }

    /**
     * Cette fonction et la suivante remplacent une lettre par son equivalent x fois.<br>
     * on va etudier la structure de la chaine
     *
     * @param s a RLE-form.
     * @return a TXT-form.
     */
    public static String remplace(String s) {
        // A token ending in "$", such as "2$", becomes "2\n" and then "\n\n". A counted line break
        // therefore produces empty rows.
        if (String.valueOf(s.charAt(s.length() - 1)).equals("$")) {
            // si la transformation ne s'est pas bien faite sur les $, on la fait ici
            s = remplace(s.replaceAll("\\$", "\n"));
        } else
            switch (s.length()) {
                // Lengths 2 to 4 mean a count of one to three digits followed by one letter. Other
                // lengths come back unchanged, so a run longer than 999 is not expanded.
                case 2:
                    //cas où on a un chiffre et une lettre par exemple 2b
                    s = remplace(String.valueOf(s.charAt(1)), Integer.valueOf(s.substring(0, 1)));
                    break;
                case 3:
                    //cas où on a 2 chiffres et une lettre par exemple 12b
                    s = remplace(String.valueOf(s.charAt(2)), Integer.valueOf(s.substring(0, 2)));
                    break;
                case 4:
                    //cas où on a 3 chiffres par exemple 320b
                    s = remplace(String.valueOf(s.charAt(3)), Integer.valueOf(s.substring(0, 3)));
                    break;
            }
        return s;
    }

    /**
     * @param s string contenant une lettre qu'on va répéter n fois
     * @param n le nombre de fois où la lettre doit être répétée
     * @return renvoi une chaine avec la lettre répétée n fois
     */
    public static String remplace(String s, int n) {
        String temp = s;
        // An n of 1 or less returns s once. ("b", 3) gives "bbb".
        for (int i = 0; i < n - 1; i++)
            s += temp;
        return s;
    }

    /**
     * Convertit le fichier txt en int[][] pour le rafraichissement de la grille
     *
     * @return la version int[][] du motif
     */

    static int[][] convertTXT2TAB(String res) {
        int indice = -1;
        int[] dimensions = new int[2];
        Scanner sc = new Scanner(res);
        // The first line is the column count and the second the row count, in the order
        // motifToText writes them.
        int colonnes = Integer.valueOf(sc.nextLine());
        dimensions[0] = Integer.valueOf(sc.nextLine());
        dimensions[1] = colonnes;
        int[][] tableau = new int[dimensions[0]][dimensions[1]];

        String ligne;
        // Each further line fills the next row: 'o' sets 1, other characters leave 0, and a space
        // ends the row. Empty lines write nothing. An 'o' past the last row or column throws
        // ArrayIndexOutOfBoundsException.
        while (sc.hasNext()) {
            ligne = sc.nextLine();
            indice++;
            for (int i = 0; i < ligne.length(); i++) {
                if (ligne.charAt(i) == 'o') {
                    tableau[indice][i] = 1;
                } else if (ligne.charAt(i) == ' ') {
                    break;
                }
            }
        }
        sc.close();
        return tableau;
    }

    /**
     * Convert the pattern boolean array into a correct formatted text.
     * The file is composed by the width, the height and the list of alive and dead cells
     *
     * @return The pattern into text format
     */
    public static String motifToText(boolean grille[][]) {
        // grille needs at least one row. Width comes from grille[0], and every row must be at
        // least that long. Output "3\n1\n2o1b$" goes through convertRLE2TXT and convertTXT2TAB
        // back to one row 1,1,0.
        StringBuilder sb = new StringBuilder();
        int j,count;
        sb.append(String.valueOf(grille[0].length)).append("\n").append(String.valueOf(grille.length)).append("\n");
        // Every run carries its count, even 1, and every row ends with "$", with no newlines in
        // between. The row {true, true, false} gives "2o1b$".
        for (boolean[] aGrille : grille) {
            j = 0;
            count = 0;
            while (j < grille[0].length) {
                if (aGrille[j]) {
                    while (aGrille[j]) {
                        count++;
                        j++;
                        // Stops j at the row end before aGrille[j] is read again.
                        if (j == grille[0].length) {
                            break;
                        }
                    }
                    sb.append(count).append("o");
                    count = 0;
                } else {
                    while (!aGrille[j]) {
                        count++;
                        j++;
                        if (j == grille[0].length) {
                            break;
                        }
                    }
                    sb.append(count).append("b");
                    count = 0;
                }
            }
            sb.append("$");
        }
        return sb.toString();
    }

}
