/*
 * Builds and serves a fixed catalogue of Pattern entries, grouped by type constants, and maps each
 * type id to a name constant and an image constant. The catalogue lives in one static list that
 * stays null until the first lookup. Every public lookup first calls enregistrerMotifs, which
 * fills the list only when it is null or empty, so callers never need to initialise anything
 * themselves. getPattern and both getPatterns overloads read entries from that list. getTypes
 * derives the ordered set of type ids from it and turns each id into a Type through getImageType
 * and getNameType.
 */
package simon.jeu.LeJeuDeLaVie;

import java.util.ArrayList;

public class Repertoire {

    /**
     * Holds 62 characters: the 26 lowercase letters, then the 26 uppercase letters, then the ten
     * digits with 0 placed after 9. It is split across two literals only for line length; the
     * compiler joins them into one constant.
     */
    public final static String characters = "abcdefghijklmnopqrstuvwxyzABC" +
            "DEFGHIJKLMNOPQRSTUVWXYZ1234567890";
    public final static int USER_KEY_LENGTH = 15;
	/**
	 * A new type needs a case in both getNameType and getImageType, or it gets 0 from each. 8 and 9
	 * are unused, and the user type sits apart at 10.
	 */
	static final int TYPE_CLASSEMENT = 0;
	static final int TYPE_FANS = 1;
	static final int TYPE_BIG_PATTERNS = 2;
	static final int TYPE_OSCILLATEUR = 3;
	static final int TYPE_VAISSEAU = 4;
	static final int TYPE_CANON = 5;
	static final int TYPE_REMPLISSEUR = 6;
	static final int TYPE_AUTRE = 7;
    /**
     * No Pattern built in enregistrerMotifs carries this type, so the loop in getTypes never finds
     * it. getTypes appends it by hand after that loop, which is why it still ends up in the type
     * list.
     */
    static final int TYPE_USER_SAVED = 10;

	/**
	 * Shared by every caller for the life of the class. It is null until a public lookup runs
	 * enregistrerMotifs. Because the field is package-private, code in the same package that reads
	 * it directly before any lookup sees null rather than the catalogue.
	 */
	static ArrayList<Pattern> motifs;
	
	//========== Obtenir la liste des motifs =====================
	public static ArrayList<Pattern> getPatterns(){
		enregistrerMotifs();
		return motifs;
	}	
	
	//==========Obtenir le nom d'un type à partir de son ID ======
	public static int getNameType(int typeSelect) { 
		int name = 0;
		
		switch(typeSelect) {
		
		case TYPE_CLASSEMENT: name = R.string.Classement; break;
		case TYPE_FANS: name = R.string.Fans; break;
		case TYPE_BIG_PATTERNS: name = R.string.Big_Patterns; break;
		case TYPE_OSCILLATEUR: name = R.string.Oscillateur; break;
		case TYPE_VAISSEAU: name = R.string.Vaisseaux; break;
		case TYPE_CANON: name = R.string.Canons; break;
		case TYPE_REMPLISSEUR: name = R.string.Remplisseurs; break;
		case TYPE_AUTRE: name = R.string.Autres; break;
        case TYPE_USER_SAVED: name = R.string.User_saved; break;
		}
	
		return name;
	}

	//========= Obtenir une image à partir de son ID tiré de la structure Type ========
	public static int getImageType(int typeSelect) {
		int name = 0;
		
		switch(typeSelect) {
		
		case TYPE_CLASSEMENT: name = R.drawable.podium; break;
		case TYPE_FANS: name = R.drawable.droid; break;
		case TYPE_BIG_PATTERNS: name = R.drawable.big_patterns; break;
		case TYPE_OSCILLATEUR: name = R.drawable.galaxy; break;
		case TYPE_VAISSEAU: name = R.drawable.glider; break;
		case TYPE_CANON: name = R.drawable.gun; break;
		case TYPE_REMPLISSEUR: name = R.drawable.space_filler; break;			
		case TYPE_AUTRE: name = R.drawable.clown; break;
        case TYPE_USER_SAVED: name = R.drawable.user; break;
		}
	
		return name;
	}
	
	//====================Obtenir un motif à partir de son ID =====================
	public static Pattern getPattern(int id) {
		enregistrerMotifs();
		
		// A linear search. The ids are not in list order (the first entry has id 54), so an id
		// cannot be used as an index into motifs.
		for (Pattern m: motifs) {
			if (id == m.unique_id) {
				return m;
			}
		}
		return null;
	}
	
	/**
	 * Builds a fresh list on each call, so a caller may change the result without touching the
	 * catalogue. Entries keep their catalogue order. TYPE_CANON gives four entries (ids 41 to 44).
	 * TYPE_CLASSEMENT and TYPE_USER_SAVED give an empty list, since no entry is built with either.
	 */
	public static ArrayList<Pattern> getPatterns(int type){ // Obtenir le tableau de tous les motifs dont l'ID du type est connu
		ArrayList<Pattern> patterns = new ArrayList<Pattern>();

		enregistrerMotifs();

		for (Pattern m : motifs) {
			if(m.type == type) {
				patterns.add(m);
			}
		}
	
		return patterns;
	}
	
	/**
	 * Produces one Type per type id, in display order. With the current catalogue that order is 0,
	 * 1, 2, 3, 4, 5, 6, 7, 10, which is nine entries. Ids 8 and 9 never appear because no entry
	 * uses them and neither is added by hand.
	 */
	public static ArrayList<Type> getTypes(){ // Obtenir le tableau de tous les types et leurs propriétés
		enregistrerMotifs();
		
		// Serves as an ordered set: the contains check keeps the first appearance of each id and
		// skips repeats. This is linear per check, which is fine for this small number of types.
		ArrayList<Integer> types = new ArrayList<Integer>();
		ArrayList<Type> typeList = new ArrayList<Type>();
		
		// TYPE_CLASSEMENT is placed first by hand rather than found in the catalogue. If an entry
		// of type 0 were ever added, the contains check below would keep it from appearing twice.
		types.add(TYPE_CLASSEMENT);
		
		// Type ids are taken in order of first appearance. enregistrerMotifs adds all fans, then
		// big patterns, oscillators, ships, guns, fillers and others, so this loop yields 1
		// through 7 in ascending order. Reordering those blocks would reorder the types.
		for (Pattern m : motifs) {
			if (!types.contains(m.type)) {
				types.add(m.type);
			}
		}

        // add the user types manually
        types.add(TYPE_USER_SAVED);
		
		// Each id goes through both lookups, and the three values reach Type in the order id,
		// image, name. For example, id 6 becomes (6, R.drawable.space_filler,
		// R.string.Remplisseurs). An id with no case would reach Type with 0 for both the image
		// and the name.
		for (Integer t : types) {
			typeList.add(new Type(t.intValue(), getImageType(t.intValue()), getNameType(t.intValue())));
		}
		
		return typeList;
	}
	//Ajouter tous les motifs en mémoire
	private static void enregistrerMotifs() {
		
		// Runs the build only when the list was never created or has been emptied. A partly
		// emptied list is left as it is and is not refilled.
		if (motifs == null || motifs.size() <= 0){
			
			// A new list replaces the old reference before filling starts. Insertion order here
			// decides both the order returned by the lookups and the type order produced by
			// getTypes.
			motifs = new ArrayList<Pattern> ();

			//Fans
			motifs.add(new Pattern(R.string.M_HEART, 80, Repertoire.TYPE_FANS, R.string.HEART, R.drawable.heart, 54));
			motifs.add(new Pattern(R.string.M_X, 30, Repertoire.TYPE_FANS, R.string.X, R.drawable.x, 55));
			motifs.add(new Pattern(R.string.M_SMILEY, 60, Repertoire.TYPE_FANS, R.string.SMILEY, R.drawable.smiley, 56));
			motifs.add(new Pattern(R.string.M_SVASTIKA, 100, Repertoire.TYPE_FANS, R.string.SVASTIKA, R.drawable.svastika, 57));
			motifs.add(new Pattern(R.string.M_ARROW_ROBOT, 50, Repertoire.TYPE_FANS, R.string.ARROW_ROBOT, R.drawable.arrow_robot, 58));
			motifs.add(new Pattern(R.string.M_QUARTER, 40, Repertoire.TYPE_FANS, R.string.QUARTER, R.drawable.quarter, 59));
			motifs.add(new Pattern(R.string.M_ARROW, 40, Repertoire.TYPE_FANS, R.string.ARROW, R.drawable.arrow, 60));
			motifs.add(new Pattern(R.string.M_DROID, 80, Repertoire.TYPE_FANS, R.string.DROID, R.drawable.droid, 61));
			motifs.add(new Pattern(R.string.M_EXPLOSION, 60, Repertoire.TYPE_FANS, R.string.EXPLOSION, R.drawable.explosion, 62));
			motifs.add(new Pattern(R.string.M_LOVE, 40, Repertoire.TYPE_FANS, R.string.LOVE, R.drawable.love, 63));
			motifs.add(new Pattern(R.string.M_OSCILLATOR, 20, Repertoire.TYPE_FANS, R.string.OSCILLATOR, R.drawable.oscillator, 64));
			motifs.add(new Pattern(R.string.M_BUTTERFLY, 70, Repertoire.TYPE_FANS, R.string.BUTTERFLY, R.drawable.butterfly, 65));
			motifs.add(new Pattern(R.string.M_BOUNCE, 80, Repertoire.TYPE_FANS, R.string.BOUNCE, R.drawable.bounce, 66));
			motifs.add(new Pattern(R.string.M_BOAT, 60, Repertoire.TYPE_FANS, R.string.BOAT, R.drawable.boat, 67));
			motifs.add(new Pattern(R.string.M_MAN, 100, Repertoire.TYPE_FANS, R.string.MAN, R.drawable.man, 68));
			motifs.add(new Pattern(R.string.M_EYES, 100, Repertoire.TYPE_FANS, R.string.EYES, R.drawable.eyes, 69));
			motifs.add(new Pattern(R.string.M_QUARTER2, 25, Repertoire.TYPE_FANS, R.string.QUARTER2, R.drawable.quarter2, 70));
			motifs.add(new Pattern(R.string.M_BLOCK, 85, Repertoire.TYPE_FANS, R.string.BLOCK, R.drawable.block, 71));
			motifs.add(new Pattern(R.string.M_EX_IM_PLOSION, 60, Repertoire.TYPE_FANS, R.string.EX_IM_PLOSION, R.drawable.ex_im_plosion, 72));
			motifs.add(new Pattern(R.string.M_KNOT, 50, Repertoire.TYPE_FANS, R.string.KNOT, R.drawable.knot, 73));
			motifs.add(new Pattern(R.string.M_PINWHEEL, 30, Repertoire.TYPE_FANS, R.string.PINWHEEL, R.drawable.pinwheel, 74));
			motifs.add(new Pattern(R.string.M_ALIEN, 80, Repertoire.TYPE_FANS, R.string.ALIEN, R.drawable.alien, 75));
			motifs.add(new Pattern(R.string.M_SMILEY_FACE, 50, Repertoire.TYPE_FANS, R.string.SMILEY_FACE, R.drawable.smiley_face, 76));
			motifs.add(new Pattern(R.string.M_USER, 50, Repertoire.TYPE_FANS, R.string.USER, R.drawable.user, 77));
			motifs.add(new Pattern(R.string.M_THE_CRATE, 50, Repertoire.TYPE_FANS, R.string.THE_CRATE, R.drawable.the_crate, 78));
			motifs.add(new Pattern(R.string.M_THE_GRID, 60, Repertoire.TYPE_FANS, R.string.THE_GRID, R.drawable.the_grid, 79));
			motifs.add(new Pattern(R.string.M_ASTEROID_CRASH, 50, Repertoire.TYPE_FANS, R.string.ASTEROID_CRASH, R.drawable.asteroid_crash, 80));
			motifs.add(new Pattern(R.string.M_PHARES, 30, Repertoire.TYPE_FANS, R.string.PHARES, R.drawable.phares, 81));
			motifs.add(new Pattern(R.string.M_CREEPER, 40, Repertoire.TYPE_FANS, R.string.CREEPER, R.drawable.creeper, 82));
			motifs.add(new Pattern(R.string.M_GREAT_ESCAPE, 80, Repertoire.TYPE_FANS, R.string.GREAT_ESCAPE, R.drawable.great_escape, 83));
			motifs.add(new Pattern(R.string.M_BUTTERFLY_2, 60, Repertoire.TYPE_FANS, R.string.BUTTERFLY_2, R.drawable.butterfly_2, 84));
			motifs.add(new Pattern(R.string.M_FITNESS, 30, Repertoire.TYPE_FANS, R.string.FITNESS, R.drawable.fitness, 85));
			motifs.add(new Pattern(R.string.M_SPIDER, 70, Repertoire.TYPE_FANS, R.string.SPIDER, R.drawable.spider, 86));
			motifs.add(new Pattern(R.string.M_CAPSULES_DE_SAUVETAGE, 50, Repertoire.TYPE_FANS, R.string.CAPSULES_DE_SAUVETAGE, R.drawable.capsules_de_sauvetage, 87));
			motifs.add(new Pattern(R.string.M_SPACE_INVADER, 40, Repertoire.TYPE_FANS, R.string.SPACE_INVADER, R.drawable.space_invader, 88));
			motifs.add(new Pattern(R.string.M_STATIC_GLIDER, 40, Repertoire.TYPE_FANS, R.string.STATIC_GLIDER, R.drawable.static_glider, 89));
			// Passes -1 as the second argument instead of a positive value. Four other fans
			// entries do the same (KALEIDOSCOPE_TRAME, 12_12_PLANEURS, THUE_GENERATOR and
			// TRIFORCE), as do all four space fillers.
			motifs.add(new Pattern(R.string.M_KALEIDOSCOPE, -1, Repertoire.TYPE_FANS, R.string.KALEIDOSCOPE, R.drawable.kaleidoscope, 90));
			motifs.add(new Pattern(R.string.M_GALAXIE, 119, Repertoire.TYPE_FANS, R.string.GALAXIE, R.drawable.galaxie, 91));
			motifs.add(new Pattern(R.string.M_FACE_GUY, 80, Repertoire.TYPE_FANS, R.string.FACE_GUY, R.drawable.face_guy, 92));
			motifs.add(new Pattern(R.string.M_PEACE_MAKER, 40, Repertoire.TYPE_FANS, R.string.PEACE_MAKER, R.drawable.peace_maker, 93));
			motifs.add(new Pattern(R.string.M_CROSS_N_CUBE, 80, Repertoire.TYPE_FANS, R.string.CROSS_N_CUBE, R.drawable.cross_n_cube, 94));
			motifs.add(new Pattern(R.string.M_KALEIDOSCOPE_TRAME, -1, Repertoire.TYPE_FANS, R.string.KALEIDOSCOPE_TRAME, R.drawable.kaleidoscope_trame, 95));
			motifs.add(new Pattern(R.string.M_KALEIDOSCOPE_2, 80, Repertoire.TYPE_FANS, R.string.KALEIDOSCOPE_2, R.drawable.kaleidoscope_2, 96));
			motifs.add(new Pattern(R.string.M_FLEUR, 70, Repertoire.TYPE_FANS, R.string.FLEUR, R.drawable.fleur, 97));
			motifs.add(new Pattern(R.string.M_4_4_PLANEURS, 80, Repertoire.TYPE_FANS, R.string._4_4_PLANEURS, R.drawable.m_4_4_planeurs, 98));
			motifs.add(new Pattern(R.string.M_RADAR, 80, Repertoire.TYPE_FANS, R.string.RADAR, R.drawable.radar, 99));
			motifs.add(new Pattern(R.string.M_MOTO_PULSANTE, 60, Repertoire.TYPE_FANS, R.string.MOTO_PULSANTE, R.drawable.moto_pulsante, 100));
			motifs.add(new Pattern(R.string.M_EFFACEUR, 40, Repertoire.TYPE_FANS, R.string.EFFACEUR, R.drawable.effaceur, 101));
			motifs.add(new Pattern(R.string.M_CARRE_NUL, 60, Repertoire.TYPE_FANS, R.string.CARRE_NUL, R.drawable.carre_nul, 102));
			motifs.add(new Pattern(R.string.M_FREEZE, 40, Repertoire.TYPE_FANS, R.string.FREEZE, R.drawable.freeze, 103));
			motifs.add(new Pattern(R.string.M_12_12_PLANEURS, -1, Repertoire.TYPE_FANS, R.string._12_12_PLANEURS, R.drawable.m_12_12_planeurs, 104));
			motifs.add(new Pattern(R.string.M_4_2_6, 80, Repertoire.TYPE_FANS, R.string._4_2_6, R.drawable.m_4_2_6_0, 105));
			motifs.add(new Pattern(R.string.M_DIAMOND_FIXED, 80, Repertoire.TYPE_FANS, R.string.DIAMOND_FIXED, R.drawable.diamond_fixed, 106));
			motifs.add(new Pattern(R.string.M_PULSAR_CROSS, 50, Repertoire.TYPE_FANS, R.string.PULSAR_CROSS, R.drawable.pulsar_cross, 107));
			motifs.add(new Pattern(R.string.M_PRETTY, 90, Repertoire.TYPE_FANS, R.string.PRETTY, R.drawable.pretty, 108));
			motifs.add(new Pattern(R.string.M_EFFECT, 100, Repertoire.TYPE_FANS, R.string.EFFECT, R.drawable.effect, 109));
			motifs.add(new Pattern(R.string.M_HEADSET, 80, Repertoire.TYPE_FANS, R.string.HEADSET, R.drawable.headset, 110));
			// The ids skip from 110 to 112 because 111 belongs to the STILL entry in the
			// big-patterns block.
			motifs.add(new Pattern(R.string.M_STAR, 50, Repertoire.TYPE_FANS, R.string.STAR, R.drawable.star, 112));
			motifs.add(new Pattern(R.string.M_BOX_BLADES, 40, Repertoire.TYPE_FANS, R.string.BOX_BLADES, R.drawable.box_blades, 113));
			motifs.add(new Pattern(R.string.M_ROBOT_LOVE, 80, Repertoire.TYPE_FANS, R.string.ROBOT_LOVE, R.drawable.robot_love, 114));
			motifs.add(new Pattern(R.string.M_FLARES, 40, Repertoire.TYPE_FANS, R.string.FLARES, R.drawable.flares, 115));
			motifs.add(new Pattern(R.string.M_FLARES_EPICLY, 110, Repertoire.TYPE_FANS, R.string.FLARES_EPICLY, R.drawable.flares_epicly, 116));
			motifs.add(new Pattern(R.string.M_VENETIAN_BLINDS, 80, Repertoire.TYPE_FANS, R.string.VENETIAN_BLINDS, R.drawable.venitian_blinds, 117));
			motifs.add(new Pattern(R.string.M_ELECTRIC_FENCE, 80, Repertoire.TYPE_FANS, R.string.ELECTRIC_FENCE, R.drawable.electric_fence, 118));
			motifs.add(new Pattern(R.string.M_ROTEIGHTOR, 80, Repertoire.TYPE_FANS, R.string.ROTEIGHTOR, R.drawable.roteightor, 119));
			motifs.add(new Pattern(R.string.M_PINBALL, 80, Repertoire.TYPE_FANS, R.string.PINBALL, R.drawable.pinball, 120));
			motifs.add(new Pattern(R.string.M_VICIOUS_CIRCLE, 100, Repertoire.TYPE_FANS, R.string.VICIOUS_CIRCLE, R.drawable.vivious_circle, 121));
			motifs.add(new Pattern(R.string.M_VICIOUS_CIRCLE_2, 100, Repertoire.TYPE_FANS, R.string.VICIOUS_CIRCLE_2, R.drawable.vicious_circle_2, 122));
			motifs.add(new Pattern(R.string.M_THUE_GENERATOR, -1, Repertoire.TYPE_FANS, R.string.THUE_GENERATOR, R.drawable.thue_generator, 123));
			// The ids jump from 123 to 135 because 124 to 134 are taken by the remaining
			// big-pattern entries. From here the fans run on to 154.
			motifs.add(new Pattern(R.string.M_NEVER_ENDS, 120, Repertoire.TYPE_FANS, R.string.NEVER_ENDS, R.drawable.never_ends, 135));
			motifs.add(new Pattern(R.string.M_STOPT_DIE_KERNFUSION_IM_REAKTOR, 110, Repertoire.TYPE_FANS, R.string.STOPT_DIE_KERNFUSION_IM_REAKTOR, R.drawable.kernfusion, 136));
			motifs.add(new Pattern(R.string.M_MONEY_MAKER, 70, Repertoire.TYPE_FANS, R.string.MONEY_MAKER, R.drawable.money_maker, 137));
			motifs.add(new Pattern(R.string.M_SIMPLE, 100, Repertoire.TYPE_FANS, R.string.SIMPLE, R.drawable.simple, 138));
			motifs.add(new Pattern(R.string.M_THREE_CIRCLES, 80, Repertoire.TYPE_FANS, R.string.THREE_CIRCLES, R.drawable.three_circles, 139));
			motifs.add(new Pattern(R.string.M_XO_CHROMOSOM, 130, Repertoire.TYPE_FANS, R.string.XO_CHROMOSOM, R.drawable.xo_chromosom, 140));
			motifs.add(new Pattern(R.string.M_XO_CHROMOSOM_2, 110, Repertoire.TYPE_FANS, R.string.XO_CHROMOSOM_2, R.drawable.xo_chromosom_2, 141));
			motifs.add(new Pattern(R.string.M_TRANSITIONAL, 40, Repertoire.TYPE_FANS, R.string.TRANSITIONAL, R.drawable.transitional, 142));
			motifs.add(new Pattern(R.string.M_TOURNE, 140, Repertoire.TYPE_FANS, R.string.TOURNE, R.drawable.tourne, 143));
			motifs.add(new Pattern(R.string.M_DEUX_COEURS, 40, Repertoire.TYPE_FANS, R.string.DEUX_COEURS, R.drawable.deux_coeurs, 144));
			motifs.add(new Pattern(R.string.M_TRIFORCE, -1, Repertoire.TYPE_FANS, R.string.TRIFORCE, R.drawable.triforce, 145));
			motifs.add(new Pattern(R.string.M_JINGLE_BELLS, 40, Repertoire.TYPE_FANS, R.string.JINGLE_BELLS, R.drawable.jingle_bells, 146));
			motifs.add(new Pattern(R.string.M_SPIELPLATZ, 40, Repertoire.TYPE_FANS, R.string.SPIELPLATZ, R.drawable.spielplatz, 147));
			motifs.add(new Pattern(R.string.M_GEIST_2, 85, Repertoire.TYPE_FANS, R.string.GEIST_2, R.drawable.geist_nr2, 148));
			motifs.add(new Pattern(R.string.M_SMILE, 40, Repertoire.TYPE_FANS, R.string.SMILE, R.drawable.smile, 149));
			motifs.add(new Pattern(R.string.M_SWIRL, 140, Repertoire.TYPE_FANS, R.string.SWIRL, R.drawable.swirl, 150));
			motifs.add(new Pattern(R.string.M_TWINKLE, 35, Repertoire.TYPE_FANS, R.string.TWINKLE, R.drawable.twinkle, 151));
			motifs.add(new Pattern(R.string.M_EXPANDING, 150, Repertoire.TYPE_FANS, R.string.EXPANDING, R.drawable.expanding, 152));
			motifs.add(new Pattern(R.string.M_F_PENTOMINO, 150, Repertoire.TYPE_FANS, R.string.F_PENTOMINO, R.drawable.f_pentomino, 153));
			// This is the last of the 89 fans entries, and it carries the highest id in the
			// catalogue, 154.
			motifs.add(new Pattern(R.string.M_CAR_2, 70, Repertoire.TYPE_FANS, R.string.CAR, R.drawable.car_2, 154));
			//Big Patterns
			motifs.add(new Pattern(R.string.M_STILL, 60, Repertoire.TYPE_BIG_PATTERNS, R.string.STILL, R.drawable.still, 111));
			motifs.add(new Pattern(R.string.M_STILL_2, 60, Repertoire.TYPE_BIG_PATTERNS, R.string.STILL_2, R.drawable.still2, 124));
			motifs.add(new Pattern(R.string.M_BIG_OSCILLATORS_2, 120, Repertoire.TYPE_BIG_PATTERNS, R.string.BIG_OSCILLATORS_2, R.drawable.oscillators_p2, 125));
			motifs.add(new Pattern(R.string.M_BIG_OSCILLATORS_3, 135, Repertoire.TYPE_BIG_PATTERNS, R.string.BIG_OSCILLATORS_3, R.drawable.oscillators_p3, 126));
			motifs.add(new Pattern(R.string.M_BIG_OSCILLATORS_3_EXTENSIBLE, 90, Repertoire.TYPE_BIG_PATTERNS, R.string.BIG_OSCILLATORS_3_EXTENSIBLE, R.drawable.oscillators_p3x, 127));
			motifs.add(new Pattern(R.string.M_BIG_OSCILLATORS_4, 160, Repertoire.TYPE_BIG_PATTERNS, R.string.BIG_OSCILLATORS_4, R.drawable.oscillators_p4, 128));
			motifs.add(new Pattern(R.string.M_BIG_OSCILLATORS_4_EXTENSIBLE, 150, Repertoire.TYPE_BIG_PATTERNS, R.string.BIG_OSCILLATORS_4_EXTENSIBLE, R.drawable.oscillators_p4x, 129));
			motifs.add(new Pattern(R.string.M_BIG_OSCILLATORS_5, 120, Repertoire.TYPE_BIG_PATTERNS, R.string.BIG_OSCILLATORS_5, R.drawable.oscillators_p5, 130));
			motifs.add(new Pattern(R.string.M_BIG_OSCILLATORS_6, 100, Repertoire.TYPE_BIG_PATTERNS, R.string.BIG_OSCILLATORS_6, R.drawable.oscillators_p6, 131));
			motifs.add(new Pattern(R.string.M_BIG_OSCILLATORS_7, 100, Repertoire.TYPE_BIG_PATTERNS, R.string.BIG_OSCILLATORS_7, R.drawable.oscillators_p7, 132));
			motifs.add(new Pattern(R.string.M_BIG_OSCILLATORS_8, 110, Repertoire.TYPE_BIG_PATTERNS, R.string.BIG_OSCILLATORS_8, R.drawable.oscillators_p8, 133));
			motifs.add(new Pattern(R.string.M_BIG_OSCILLATORS_9, 110, Repertoire.TYPE_BIG_PATTERNS, R.string.BIG_OSCILLATORS_9, R.drawable.oscillators_p9, 134));
			//Oscillations
			 motifs.add(new Pattern(R.string.M_BEACON, 8, TYPE_OSCILLATEUR, R.string.BEACON, R.drawable.beacon, 1));
			 motifs.add(new Pattern(R.string.M_BLINKER, 5, TYPE_OSCILLATEUR, R.string.BLINKER, R.drawable.blinker, 2));
			 motifs.add(new Pattern(R.string.M_TOAD, 6, TYPE_OSCILLATEUR, R.string.TOAD, R.drawable.toad, 3));
			 motifs.add(new Pattern(R.string.M_GALAXY, 18, TYPE_OSCILLATEUR, R.string.GALAXY, R.drawable.galaxy, 4));
			 motifs.add(new Pattern(R.string.M_PULSAR, 20, TYPE_OSCILLATEUR, R.string.PULSAR, R.drawable.pulsar, 5));
			 motifs.add(new Pattern(R.string.M_PULSAR_2, 20, TYPE_OSCILLATEUR, R.string.PULSAR_2, R.drawable.pulsar2, 6));
			 motifs.add(new Pattern(R.string.M_RELAY, 45, TYPE_OSCILLATEUR, R.string.RELAY, R.drawable.relay, 7));
			 motifs.add(new Pattern(R.string.M_RATS, 15, TYPE_OSCILLATEUR, R.string.RATS, R.drawable.rats, 8));
			 motifs.add(new Pattern(R.string.M_PENTADECATHLON, 20, TYPE_OSCILLATEUR, R.string.PENTADECATHLON, R.drawable.pentadecathlon, 9));
			 motifs.add(new Pattern(R.string.M_OCTAGON, 22, TYPE_OSCILLATEUR, R.string.OCTAGON, R.drawable.octagon, 10));
			 motifs.add(new Pattern(R.string.M_ANT, 45, TYPE_OSCILLATEUR, R.string.ANT, R.drawable.ant, 11));
			 motifs.add(new Pattern(R.string.M_ANT_2, 15, TYPE_OSCILLATEUR, R.string.ANT_2, R.drawable.ant2, 12));
			 motifs.add(new Pattern(R.string.M_FACE, 26, TYPE_OSCILLATEUR, R.string.FACE, R.drawable.face, 13));
			 motifs.add(new Pattern(R.string.M_CLOCK, 20, TYPE_OSCILLATEUR, R.string.CLOCK, R.drawable.clock, 14));
			 motifs.add(new Pattern(R.string.M_GO_BACK, 30, TYPE_OSCILLATEUR, R.string.GO_BACK, R.drawable.go_back, 15));
			 motifs.add(new Pattern(R.string.M__1234, 16, TYPE_OSCILLATEUR, R.string._1234, R.drawable.m1234, 16));
			 motifs.add(new Pattern(R.string.M_P51, 52, TYPE_OSCILLATEUR, R.string.P51, R.drawable.p51, 17));
			 motifs.add(new Pattern(R.string.M_P37, 45, TYPE_OSCILLATEUR, R.string.P37, R.drawable.p37, 18));
			 motifs.add(new Pattern(R.string.M_P18, 40, TYPE_OSCILLATEUR, R.string.P18, R.drawable.p18, 19));
			 motifs.add(new Pattern(R.string.M_RACE, 38, TYPE_OSCILLATEUR, R.string.RACE, R.drawable.race, 20));
			 motifs.add(new Pattern(R.string.M_JAIL, 30, TYPE_OSCILLATEUR, R.string.JAIL, R.drawable.jail, 21));
			 motifs.add(new Pattern(R.string.M_FLOWER, 50, TYPE_OSCILLATEUR, R.string.FLOWER, R.drawable.flower, 22));
			 motifs.add(new Pattern(R.string.M_SQUARE, 50, TYPE_OSCILLATEUR, R.string.SQUARE, R.drawable.square, 23));
			 motifs.add(new Pattern(R.string.M_QUASAR, 38, TYPE_OSCILLATEUR, R.string.QUASAR, R.drawable.quasar, 24));
			 motifs.add(new Pattern(R.string.M_SHUTTLE, 58, TYPE_OSCILLATEUR, R.string.SHUTTLE, R.drawable.shuttle, 25));
			//Vaisseaux
			 motifs.add(new Pattern(R.string.M_GLIDER, 30, TYPE_VAISSEAU, R.string.GLIDER, R.drawable.glider, 26));
			 motifs.add(new Pattern(R.string.M_SPACE_SHIP, 30, TYPE_VAISSEAU, R.string.SPACE_SHIP, R.drawable.space_ship, 27));
			 motifs.add(new Pattern(R.string.M_SPACE_SHIP_HEAVY, 30, TYPE_VAISSEAU, R.string.SPACE_SHIP_HEAVY, R.drawable.space_ship_heavy, 28));
			 motifs.add(new Pattern(R.string.M_SPACE_SHIP_2, 40, TYPE_VAISSEAU, R.string.SPACE_SHIP_2, R.drawable.space_ship2, 29));
			 motifs.add(new Pattern(R.string.M_SPACE_SHIP_3, 30, TYPE_VAISSEAU, R.string.SPACE_SHIP_3, R.drawable.space_ship3, 30));
			 motifs.add(new Pattern(R.string.M_DIAMOND, 70, TYPE_VAISSEAU, R.string.DIAMOND, R.drawable.diamond ,31));
			 motifs.add(new Pattern(R.string.M_ROCKET, 30, TYPE_VAISSEAU, R.string.ROCKET, R.drawable.rocket, 32));
			 motifs.add(new Pattern(R.string.M_ROCKET_2, 70, TYPE_VAISSEAU, R.string.ROCKET_2, R.drawable.rocket2, 33));
			 motifs.add(new Pattern(R.string.M_CAR, 75, TYPE_VAISSEAU, R.string.CAR, R.drawable.car, 34));
			 motifs.add(new Pattern(R.string.M_SNAIL, 55, TYPE_VAISSEAU, R.string.SNAIL, R.drawable.snail, 35));
			 motifs.add(new Pattern(R.string.M_BLINKER_SHIP, 70, TYPE_VAISSEAU, R.string.BLINKER_SHIP, R.drawable.blinker_ship, 36));
			 motifs.add(new Pattern(R.string.M_FLY, 50, TYPE_VAISSEAU, R.string.FLY, R.drawable.fly, 37));
			 motifs.add(new Pattern(R.string.M_BEE, 45, TYPE_VAISSEAU, R.string.BEE, R.drawable.bee, 38));
			 motifs.add(new Pattern(R.string.M_WAVE, 55, TYPE_VAISSEAU, R.string.WAVE, R.drawable.wave, 39));
			 motifs.add(new Pattern(R.string.M_PULSAR_TRAIN, 100, TYPE_VAISSEAU, R.string.PULSAR_TRAIN, R.drawable.pulsar_train, 40));
			  //Canons
			 motifs.add(new Pattern(R.string.M_GUN, 50, TYPE_CANON, R.string.GUN, R.drawable.gun, 41));
			 motifs.add(new Pattern(R.string.M_GUN_2, 70, TYPE_CANON, R.string.GUN_2, R.drawable.gun2, 42));
			 motifs.add(new Pattern(R.string.M_GUN_3, 70, TYPE_CANON, R.string.GUN_3, R.drawable.gun3, 43));
			 motifs.add(new Pattern(R.string.M_BI_GUN, 60, TYPE_CANON, R.string.BI_GUN, R.drawable.bi_gun, 44));
			 //Remplisseurs
			 motifs.add(new Pattern(R.string.M_SPACE_FILLER, -1, TYPE_REMPLISSEUR, R.string.SPACE_FILLER, R.drawable.space_filler, 45));
			 motifs.add(new Pattern(R.string.M_SPACE_FILLER_2, -1, TYPE_REMPLISSEUR, R.string.SPACE_FILLER_2, R.drawable.space_filler2, 46));
			 motifs.add(new Pattern(R.string.M_SPACE_FILLER_3, -1, TYPE_REMPLISSEUR, R.string.SPACE_FILLER_3, R.drawable.space_filler3, 47));
			 motifs.add(new Pattern(R.string.M_SPACE_FILLER_4, -1, TYPE_REMPLISSEUR, R.string.SPACE_FILLER_4, R.drawable.space_filler4, 48));
			 //Autres
			 motifs.add(new Pattern(R.string.M_CLOWN, 50, TYPE_AUTRE, R.string.CLOWN, R.drawable.clown, 49));
			 motifs.add(new Pattern(R.string.M_EXPLODER, 20, TYPE_AUTRE, R.string.EXPLODER, R.drawable.exploder, 50));
			 motifs.add(new Pattern(R.string.M_ZIP, 50, TYPE_AUTRE, R.string.ZIP, R.drawable.zip, 51));
			 motifs.add(new Pattern(R.string.M_MIRAGE, 75, TYPE_AUTRE, R.string.MIRAGE, R.drawable.mirage, 52));
			 // Final entry of the build. It brings the catalogue to 154 entries, matching the id
			 // range 1 to 154.
			 motifs.add(new Pattern(R.string.M_STRETCHER, 100, TYPE_AUTRE, R.string.STRETCHER, R.drawable.stretcher ,53));
			 
		}
	}

}
