/*
 * Lists the patterns of one type and lets the user act on one of them through a popup. updateType
 * records the chosen type and calls lancerRecherche, whose worker thread builds the list and posts
 * it to handler. On QUERY_SUCCESS, handler installs the list, the adapter and a row listener, then
 * calls updateRatings for any list other than the user's. A row tap stores the row in the static
 * id_pattern and position and opens a popup whose actions launch or brush the pattern into
 * MainActivity, rate it through submitRating, share it, or delete it from the user list.
 * handleMessage does nothing while the fragment has no activity, so results posted then are lost.
 */
package simon.jeu.LeJeuDeLaVie;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

import simon.jeu.LeJeuDeLaVie.quickAction.ActionItem;
import simon.jeu.LeJeuDeLaVie.quickAction.QuickAction;

/**
 * Shows the patterns of one type. Loading, rating and saving run on worker threads that only
 * post messages to handler, and handler does their view work. The list, the chosen row and the last
 * server reply are static, so every instance of this fragment shares them.
 */
public class ListePatternsFragment extends Fragment {

    /**
     * Replaced by handler with the list that lancerRecherche built on a worker thread. Read by
     * handler and the popup actions, and shrunk by the delete action.
     */
    static ArrayList<Pattern> patterns;
    /**
     * Repertoire.TYPE_USER_SAVED means the user's own list, read from Cache under "liste_user". Any
     * other value is loaded from Repertoire.
     */
    int TYPE_TO_DISPLAY;
    /**
     * Last reply from Util.submit. It is only read by handler on SUBMIT_RATING_SUCCESS, which is
     * sent only after a non-null reply is stored here.
     */
    static String reponse;
    /**
     * Rebuilt on every QUERY_SUCCESS over the new list. The delete action and
     * UPDATE_RATING_SUCCESS call notifyDataSetChanged on it, and every path that sends those
     * messages runs only after a list has been shown.
     */
    ImageAdapterPatterns iap;
    private ListView liste_patterns;
    /**
     * Kept from onCreateView so handler can find the list view; a QUERY_SUCCESS handled before
     * onCreateView has run has no view to fill.
     */
    View rootView;
    /**
     * Set by a row tap and read later by the like and dislike actions, which run after the tap
     * that opened their popup.
     */
    static int id_pattern;
    /**
     * Row index of the last tap. The popup actions read it to index the static list and the launch
     * action saves it as the scroll position for this type.
     */
    static int position;
    /**
     * A new popup is built on each row tap, anchored on the tapped row; onPause dismisses
     * whichever one is current.
     */
    QuickAction quickAction;
    /**
     * Each action item is created once per fragment and reused. Each row tap sets its title, icon
     * and listener again, replacing the previous listener.
     */
    final ActionItem aLaunch = new ActionItem();
    final ActionItem aBrush = new ActionItem();
    final ActionItem aLike = new ActionItem();
    final ActionItem aDislike = new ActionItem();
    final ActionItem aShare = new ActionItem();
    final ActionItem aDelete = new ActionItem();

    //gestion du chargement
    static final int LOADING = 0;
    /**
     * Message codes sent by the worker threads to handler. LOADING shows the activity's spinner,
     * and each of the other codes hides it again.
     */
    static final int SUBMIT_RATING_SUCCESS = 1;
    static final int SUBMIT_RATING_ERROR = 2;
    static final int UPDATE_RATING_SUCCESS = 3;
    static final int UPDATE_RATING_ERROR = 4;
    static final int QUERY_SUCCESS = 5;
    static final int QUERY_ERROR = 6;
    //handler qui gere les messages lies au chargement (chargement des avis, chargement des patterns)
    Handler handler = new Handler() {
        // Created with no looper argument, so it binds to the looper of the thread that builds the
        // fragment and handleMessage runs there rather than on the workers.
        @Override
        public void handleMessage(Message msg) {

            if (getActivity() == null) {

                Log.e("", "getActivity() == null");

            } else
                switch (msg.what) {
                    case LOADING:
                        getActivity().setProgressBarIndeterminateVisibility(true);
                        break;
                    case SUBMIT_RATING_ERROR:
                    case UPDATE_RATING_ERROR:
                    case QUERY_ERROR:
                        getActivity().setProgressBarIndeterminateVisibility(false);

                        Log.e("", "erreur");
                        // A load failure on the local list is not a connection problem, so it
                        // gets its own toast.
                        switch (TYPE_TO_DISPLAY) {
                            case Repertoire.TYPE_USER_SAVED:
                                Toast.makeText(getActivity(), getResources().getString(R.string.load_error_toast), Toast.LENGTH_LONG)
                                        .show();
                                break;
                            default:
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.avis_connexion), Toast.LENGTH_LONG)
                                        .show();
                                break;
                        }
                        break;
                    case SUBMIT_RATING_SUCCESS:
                        getActivity().setProgressBarIndeterminateVisibility(false);

                        // Replies other than "TRUE" or "FALSE", compared without case, only hide
                        // the spinner. A "TRUE" reply also reloads the ratings so the rows show
                        // the new vote.
                        if(reponse.equalsIgnoreCase("FALSE")) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.avis_deja), Toast.LENGTH_LONG).show();
                        } else if(reponse.equalsIgnoreCase("TRUE")){
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.avis_merci), Toast.LENGTH_LONG).show();
                            updateRatings();
                        }
                        break;
                    // Runs after every search. The search's list becomes the static list, and the
                    // adapter and click listener are rebuilt over it.
                    case QUERY_SUCCESS:
                        getActivity().setProgressBarIndeterminateVisibility(false);

                        // Unchecked cast: lancerRecherche always posts an ArrayList of Pattern
                        // with this code.
                        patterns = (ArrayList<Pattern>) msg.obj;
                        iap = new ImageAdapterPatterns(getActivity(), patterns);
                        liste_patterns = (ListView) rootView.findViewById(R.id.liste_patterns);
                        liste_patterns.setAdapter(iap);

                        // The position parameter hides the static field of the same name, which is
                        // why the field is always written and read with its class name.
                        liste_patterns.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                                id_pattern = patterns.get(position).unique_id;
                                ListePatternsFragment.position = position;

                                // The listeners below capture no row index; they read the static
                                // position when clicked, which still holds this tap's row.
                                aLaunch.setTitle(getString(R.string.quick_action_launch));
                                aLaunch.setIcon(getResources().getDrawable(R.drawable.ic_min_start));
                                aLaunch.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The user list stores RLE text directly. Other lists
                                        // store a string resource id, which the int overload of
                                        // ajouterMotif resolves.
                                        switch (TYPE_TO_DISPLAY) {
                                            case Repertoire.TYPE_USER_SAVED:
                                                ListeTypes.ajouterMotif(patterns.get(ListePatternsFragment.position).pattern, patterns.get(ListePatternsFragment.position).size, getActivity());
                                                break;
                                            default:
                                                ListeTypes.ajouterMotif(patterns.get(ListePatternsFragment.position).pattern_ref, patterns.get(ListePatternsFragment.position).size, getActivity());
                                                break;
                                        }

                                        // ListeTypes finishes itself when a request 999 returns
                                        // RESULT_OK, so if the host activity was started that way,
                                        // closing it here also closes the type list.
                                        getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());

                                        SharedPreferences mgr = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                        SharedPreferences.Editor editor = mgr.edit();
                                        // Saves the row as this type's scroll position, read back
                                        // by setSelection when the same type is shown again.
                                        editor.putInt("slider_" + TYPE_TO_DISPLAY, ListePatternsFragment.position);
                                        // Stores the birth and survival rules after ajouterMotif
                                        // has run, so the rules it set for the launched pattern
                                        // are the ones kept.
                                        editor.putString("born", MainActivity.ruleToString(MainActivity.surface.environment.born));
                                        editor.putString("stay", MainActivity.ruleToString(MainActivity.surface.environment.stay));
                                        editor.commit();

                                        quickAction.dismiss();
                                        getActivity().finish();
                                    }
                                });

                                aBrush.setTitle(getString(R.string.quick_action_brush));
                                aBrush.setIcon(getResources().getDrawable(R.drawable.ic_brush));
                                aBrush.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (TYPE_TO_DISPLAY) {
                                            case Repertoire.TYPE_USER_SAVED:
                                                // Same split as the launch action: RLE text for the
                                                // user list, a string resource resolved here for the
                                                // others. The text is handed over through
                                                // MainActivity's static field.
                                                MainActivity.pattern_clic = patterns.get(ListePatternsFragment.position).pattern;
                                                break;
                                            default:
                                                MainActivity.pattern_clic = getResources().getString(patterns.get(ListePatternsFragment.position).pattern_ref);
                                                break;
                                        }
                                        MainActivity.touchMode = 2;
                                        getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
                                        quickAction.dismiss();
                                        getActivity().finish();
                                    }
                                });

                                aLike.setTitle(getString(R.string.quick_action_like));
                                aLike.setIcon(getResources().getDrawable(R.drawable.ic_like));
                                aLike.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A like sends a rating of 5 and a dislike a rating of 0,
                                        // both for the id stored at the tap.
                                        ListePatternsFragment.this.submitRating(5, id_pattern);
                                        quickAction.dismiss();
                                    }
                                });

                                aDislike.setTitle(getString(R.string.quick_action_dislike));
                                aDislike.setIcon(getResources().getDrawable(R.drawable.ic_dislike));
                                aDislike.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ListePatternsFragment.this.submitRating(0, id_pattern);
                                        quickAction.dismiss();
                                    }
                                });

                                aShare.setTitle(getString(R.string.quick_action_share));
                                aShare.setIcon(getResources().getDrawable(R.drawable.ic_min_share));
                                aShare.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                        shareIntent.setType("*/*");
                                        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                                        // name_id is resolved as a string resource; the share
                                        // action is only added to the popup for lists other than
                                        // the user's.
                                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.share_title) + "\n" + getResources().getString(R.string.webmarket) + "\n" + getResources().getString(R.string.share_pattern) + " \"" + getResources().getString(patterns.get(ListePatternsFragment.position).name_id)+ "\"");
                                        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.quick_action_share)));
                                        quickAction.dismiss();
                                    }
                                });

                                aDelete.setTitle(getString(R.string.quick_action_delete));
                                aDelete.setIcon(getResources().getDrawable(R.drawable.ic_min_clear));
                                aDelete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //supprime le pattern et reecrit la liste
                                        patterns.remove(ListePatternsFragment.position);
                                        iap.notifyDataSetChanged();
                                        new Thread(new Runnable() {
                                            public void run() {
                                                try {
                                                    handler.sendMessage(handler
                                                            .obtainMessage(LOADING));
                                                    Cache.saveData(getActivity(), "liste_user", patterns, false);
                                                    handler.sendMessage(handler
                                                            .obtainMessage(UPDATE_RATING_SUCCESS));
                                                } catch (Throwable e) {
                                                    handler.sendMessage(handler
                                                            .obtainMessage(SUBMIT_RATING_ERROR));
                                                }
                                            }
                                        }).start();
                                        quickAction.dismiss();
                                    }
                                });

                                // create QuickAction
                                quickAction = new QuickAction(v, R.layout.popup, 2);

                                // add action items into QuickAction
                                quickAction.addActionItem(aLaunch);
                                quickAction.addActionItem(aBrush);
                                // The user's list gets launch, brush and delete; every other list
                                // gets launch, brush, like, dislike and share.
                                switch (TYPE_TO_DISPLAY) {
                                    case Repertoire.TYPE_USER_SAVED:
                                        quickAction.addActionItem(aDelete);
                                        break;
                                    default:
                                        quickAction.addActionItem(aLike);
                                        quickAction.addActionItem(aDislike);
                                        quickAction.addActionItem(aShare);
                                        break;
                                }

                                //Animation d'ouverture du popup
                                quickAction.setAnimStyle(5);

                                quickAction.show();
                            }
                        });
                        // Ratings are only loaded for lists from Repertoire, not for the user's
                        // own list.
                        if(TYPE_TO_DISPLAY != Repertoire.TYPE_USER_SAVED)
                            updateRatings();
                        SharedPreferences mgr = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        // Scrolls to the row saved by the launch action for this type, or to the
                        // top when none was saved.
                        liste_patterns.setSelection(mgr.getInt("slider_" + TYPE_TO_DISPLAY, 0));


                        break;
                    // Sent both by updateRatings and by the delete action's save; either way the
                    // rows are redrawn from the current data.
                    case UPDATE_RATING_SUCCESS:
                        getActivity().setProgressBarIndeterminateVisibility(false);
                        iap.notifyDataSetChanged();
                        break;
                }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.patterns_activity, container, false);
        return rootView;
    }

    @Override
    public void onPause() {
        // The popup is dismissed so it does not stay open over a paused fragment.
        if(quickAction != null)
            quickAction.dismiss();
        super.onPause();
    }

    public void updateType(String idType){
        // Integer.valueOf throws NumberFormatException when idType is not a decimal integer,
        // before anything is saved.
        ImageAdapterTypesGrid.indexSelected = Integer.valueOf(idType);
        SharedPreferences mgr = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = mgr.edit();
        // The chosen type is also saved under "idType" in the default preferences.
        editor.putString("idType", idType);
        editor.commit();
        TYPE_TO_DISPLAY = Integer.valueOf(idType);
        Log.e("", "idType = " + TYPE_TO_DISPLAY);
        lancerRecherche(TYPE_TO_DISPLAY);
    }

    //lance la recherche asynchrone
    public void lancerRecherche(final int id) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    handler.sendMessage(handler.obtainMessage(LOADING));
                    // Built here and handed to handler, so rows shown meanwhile keep their list.
                    ArrayList<Pattern> patterns;

                    switch (id) {
                        // The podium gives pattern ids in order; each is looked up in Repertoire
                        // and ids with no pattern are skipped, so the list can be shorter than the
                        // podium.
                        case Repertoire.TYPE_CLASSEMENT:
                            patterns = new ArrayList<Pattern>();
                            ArrayList<Integer> res = Util.getPodium();
                            for (int i = 0; i < res.size(); i++) {
                                Pattern p = Repertoire.getPattern(res.get(i));
                                if (p != null) {
                                    patterns.add(p);
                                }
                            }
                            break;
                        case Repertoire.TYPE_FANS:
                        case Repertoire.TYPE_BIG_PATTERNS:
                            patterns = Repertoire.getPatterns(id);
                            // Collections.reverse works in place on the list Repertoire returned.
                            Collections.reverse(patterns);
                            break;
                        case Repertoire.TYPE_USER_SAVED:
                            // An object stored under "liste_user" that is not an ArrayList makes
                            // this cast throw; the catch below then sends only QUERY_ERROR, with
                            // no empty list.
                            patterns = (ArrayList<Pattern>) Cache.readData(getActivity(), "liste_user");
                            break;
                        default:
                            patterns = Repertoire.getPatterns(id);
                            break;
                    }

                    // An unreadable user list shows the error toast, then an empty list, so a
                    // user list always gets a list view.
                    if (patterns == null) {
                        // For a type other than the user's, a null list sends only QUERY_ERROR, so
                        // the list already on screen stays.
                        handler.sendMessage(handler
                                .obtainMessage(QUERY_ERROR));
                        if(id == Repertoire.TYPE_USER_SAVED) {
                            patterns = new ArrayList<Pattern>();
                            handler.sendMessage(handler
                                    .obtainMessage(QUERY_SUCCESS, patterns));
                        }
                    } else {
                        handler.sendMessage(handler
                                .obtainMessage(QUERY_SUCCESS, patterns));
                    }
                } catch (Throwable e) {
                    handler.sendMessage(handler
                            .obtainMessage(QUERY_ERROR));
                }
            }
        }).start();
    }

    /**
     * synchronized only guards starting the thread; the download runs outside the lock. Its result
     * is stored in the static Util.ratings before UPDATE_RATING_SUCCESS is sent.
     */
    public synchronized void updateRatings() {
        new Thread(new Runnable() {

            public void run() {
                try {
                    handler.sendMessage(handler
                            .obtainMessage(LOADING));
                    Util.ratings = Util.getRatings();
                    handler.sendMessage(handler
                            .obtainMessage(UPDATE_RATING_SUCCESS));
                } catch (Throwable e) {
                    handler.sendMessage(handler
                            .obtainMessage(UPDATE_RATING_ERROR));
                }
            }
        }).start();
    }

    //envoie le message de notation pour un pattern
    public void submitRating(final int rating, final int id_pattern) {
        new Thread(new Runnable() {

            public void run() {
                try {
                    handler.sendMessage(handler
                            .obtainMessage(LOADING));
                    // getActivity() is read on the worker thread when the request runs, not when
                    // the rating was chosen.
                    reponse = Util.submit(rating, id_pattern, getActivity());
                    if (reponse == null) {
                        // A null reply is stored as the text "null" and reported as
                        // SUBMIT_RATING_ERROR, the same as a thrown error.
                        reponse = "null";
                        handler.sendMessage(handler
                                .obtainMessage(SUBMIT_RATING_ERROR));
                    } else {
                        handler.sendMessage(handler
                                .obtainMessage(SUBMIT_RATING_SUCCESS));
                    }
                } catch (Throwable e) {
                    handler.sendMessage(handler
                            .obtainMessage(SUBMIT_RATING_ERROR));
                }
            }
        }).start();
    }
}
