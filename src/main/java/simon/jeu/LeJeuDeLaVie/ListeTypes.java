/*
 * Hosts the list of pattern types and turns a chosen type into a list of patterns, either in the
 * patterns fragment of its own layout or in a ListePatterns activity started for result 999. When
 * that activity returns RESULT_OK, this one finishes too. The two static ajouterMotif methods
 * place a pattern on MainActivity's world: the int one sets the birth and survival rules for a few
 * pattern resources, or resets them, then resolves the resource to RLE text for the String one.
 * The String one sizes the world, pauses drawing, loads the pattern and refreshes the surface and
 * size slider.
 */
package simon.jeu.LeJeuDeLaVie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;

import java.util.ArrayList;

public class ListeTypes extends Activity implements ListeTypesFragment.OnTypeSelectedListener{

    ArrayList<Type> types;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("", "ListeTypes onCreate");

        // Affichage du layout principal
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // The progress feature must be requested before setContentView. It provides the spinner
        // that ListePatternsFragment toggles through setProgressBarIndeterminateVisibility.
        setContentView(R.layout.types_activity_fragments);

        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onTypeSelected(String idType) {
        //Si le frame 2 est present, on met à jour son contenu
        ListePatternsFragment viewer = (ListePatternsFragment)  //On récupere le Fragment
                getFragmentManager().findFragmentById(R.id.patterns_fragment);

        //Si le Fragment existe et qu'on l'affiche
        if(viewer != null && viewer.isInLayout()){
            // In the two-pane layout the fragment reloads in place and no activity is started.
            viewer.updateType(idType);
        } else {
            //lancer une activité Patterns
            Intent showContent = new Intent(getApplicationContext(), ListePatterns.class);
            // The type id travels as the intent's data URI.
            showContent.setData(Uri.parse(idType));
            startActivityForResult(showContent, 999);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        // Any item other than Up is not handled here.
        return false;
    }

    /**
     * Example: M_SIMPLE sets birth counts 1 and 2 and survival counts 2 and 3, while M_ALIEN,
     * M_BOUNCE and M_STATIC_GLIDER allow birth on 2 and no survival. Any resource not listed here
     * resets the rules with RazRules.
     */
    public static void ajouterMotif(int motif, int taille, Context c) {
        if(motif == R.string.M_ARROW_ROBOT){
            ArrayList<Integer> born = new ArrayList<Integer>();
            ArrayList<Integer> stay = new ArrayList<Integer>();
            born.add(3);born.add(6);born.add(7);born.add(8);
            stay.add(2);stay.add(3);stay.add(5);stay.add(6);stay.add(7);stay.add(8);
            MainActivity.surface.environment.born = born;
            MainActivity.surface.environment.stay = stay;
        } else if(motif == R.string.M_ALIEN || motif == R.string.M_BOUNCE || motif == R.string.M_STATIC_GLIDER){
            ArrayList<Integer> born = new ArrayList<Integer>();
            ArrayList<Integer> stay = new ArrayList<Integer>();
            born.add(2);
            MainActivity.surface.environment.born = born;
            MainActivity.surface.environment.stay = stay;
        } else if(motif == R.string.M_SIMPLE){
            ArrayList<Integer> born = new ArrayList<Integer>();
            ArrayList<Integer> stay = new ArrayList<Integer>();
            born.add(1);born.add(2);
            stay.add(2);stay.add(3);
            MainActivity.surface.environment.born = born;
            MainActivity.surface.environment.stay = stay;
        } else if(motif == R.string.M_TRANSITIONAL){
            ArrayList<Integer> born = new ArrayList<Integer>();
            ArrayList<Integer> stay = new ArrayList<Integer>();
            born.add(3);born.add(4);born.add(5);
            stay.add(4);stay.add(5);stay.add(6);stay.add(7);
            MainActivity.surface.environment.born = born;
            MainActivity.surface.environment.stay = stay;
        } else{
            MainActivity.surface.environment.RazRules();
        }

        ajouterMotif(c.getResources().getString(motif), taille, c);
    }

    //ajoute le motif passé en parametre sur le monde
    public static void ajouterMotif(String motif, int taille, Context c) {
        //Si pas assez de place sur l'ecran pour dessiner le motif on reduit ou augmente la taille initiale du motif
        if (MainActivity.RATIO < 1) {
            // A size of -1 means fit the screen: half the screen height minus 1 when RATIO is
            // below 1, otherwise half the width minus 1. With RATIO below 1 the size is then
            // divided by RATIO and truncated, e.g. size 20 with RATIO 0.5 becomes 40.
            if (taille == -1) {
                taille = (MainActivity.SCREEN_SIZE_HEIGHT / 2 - 1);
            }
            taille = (int) (taille / MainActivity.RATIO);
        }else{
            if (taille == -1) {
                taille = (MainActivity.SCREEN_SIZE_WIDTH / 2 - 1);
            }
        }

        // Drawing is paused before the world is resized and refilled.
        MainActivity.surface.canvasthread.mettreEnPause();
        MainActivity.surface.first = true;
        MainActivity.surface.environment.modifierEnvironment(taille, 1);
        MainActivity.temp_world = motif;
        MainActivity.temp_size = taille;
        // The RLE text is expanded to plain text, then to a table, before being placed on the
        // world.
        MainActivity.surface.environment.ajouterMotif(Util.convertTXT2TAB(Util.convertRLE2TXT(motif)));
        MainActivity.updateSurface();
        // The size slider is moved to the size actually used, including the fitted or scaled
        // value.
        MainActivity.taille.setProgress(taille);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode, resultCode, data);
        Log.e("", "ListeTypes onActivityResult with resultCode=" + resultCode + " and requestCode=" + requestCode);

        // Only a RESULT_OK answer to the ListePatterns request 999 closes this activity; backing
        // out of the pattern list leaves it open.
        if (resultCode == RESULT_OK && requestCode == 999) {
            finish();
        }
    }
}
