/*
 * Builds a fixed, ordered list of font file names, where each name's position in the list is its
 * index.
 */
package com.lantafen.paint.pinta.pintapaint.util;

import java.util.ArrayList;

public class Tipografias {

    /**
     * Builds a new list on every call, so a caller can add, remove or reorder entries without
     * affecting the list returned to any other caller. It returns 68 names, none of them null.
     */
    public ArrayList<String> getArrTipografias() {

        ArrayList<String> arrTipografia = new ArrayList<String>();

        // Order matters to any code that refers to a font by index: stormfaze.ttf is index 0, and
        // adding or removing a line shifts every later index.
        arrTipografia.add("stormfaze.ttf");
        arrTipografia.add("angelina.ttf");
        arrTipografia.add("greatvibesregular.ttf");
        arrTipografia.add("comicate.ttf");
        arrTipografia.add("xanadu.ttf");
        arrTipografia.add("xcelsion.ttf");
        arrTipografia.add("xefus.ttf");
        arrTipografia.add("xenotron.ttf");
        // The only name with the .otf extension; the other 67 end in .ttf. Its index is 8.
        arrTipografia.add("bebasneue.otf");
        arrTipografia.add("xeron.ttf");
        arrTipografia.add("xeroxserifwidebolditalic.ttf");
        arrTipografia.add("xfiles.ttf");
        arrTipografia.add("xoxoxa.ttf");
        arrTipografia.add("amazonebt.ttf");
        arrTipografia.add("arcanebroadregular.ttf");
        arrTipografia.add("architextregular.ttf");
        arrTipografia.add("arctic.ttf");
        arrTipografia.add("aristocratregular.ttf");
        arrTipografia.add("ball.ttf");
        arrTipografia.add("balltack.ttf");
        arrTipografia.add("basrelief.ttf");
        arrTipografia.add("baubau.ttf");
        arrTipografia.add("caesarregular.ttf");
        arrTipografia.add("carlisleregular.ttf");
        arrTipografia.add("carrxmasdingbats.ttf");
        arrTipografia.add("caveman.ttf");
        arrTipografia.add("cdesotericplain.ttf");
        arrTipografia.add("geosanslight.ttf");
        arrTipografia.add("mysteryquestregular.ttf");
        arrTipografia.add("shanghai.ttf");
        arrTipografia.add("arabdances.ttf");
        arrTipografia.add("caelneu.ttf");
        arrTipografia.add("canielaregular.ttf");
        arrTipografia.add("edenmills.ttf");
        arrTipografia.add("fadetogrey.ttf");
        arrTipografia.add("fakeplastic.ttf");
        arrTipografia.add("fanatikaone.ttf");
        arrTipografia.add("fatboyslimbltc.ttf");
        arrTipografia.add("harperfreeversion.ttf");
        arrTipografia.add("herbert.ttf");
        arrTipografia.add("inthearmsofsleep.ttf");
        arrTipografia.add("indubitably.ttf");
        arrTipografia.add("jfrockoutcrop.ttf");
        arrTipografia.add("joejack.ttf");
        arrTipografia.add("joycards.ttf");
        arrTipografia.add("manchester.ttf");
        arrTipografia.add("manzanita.ttf");
        arrTipografia.add("mechanicalfun.ttf");
        arrTipografia.add("medflylight.ttf");
        arrTipografia.add("medflyregular.ttf");
        arrTipografia.add("metronormal.ttf");
        arrTipografia.add("nathanregular.ttf");
        arrTipografia.add("nevillescriptregular.ttf");
        arrTipografia.add("oconnor.ttf");
        arrTipografia.add("odddogregular.ttf");
        arrTipografia.add("pacfont.ttf");
        arrTipografia.add("paulboxesnormal.ttf");
        arrTipografia.add("quartermainoutline.ttf");
        arrTipografia.add("samsonlight.ttf");
        arrTipografia.add("savatage.ttf");
        arrTipografia.add("savedbyzero.ttf");
        arrTipografia.add("schwarzwaldregular.ttf");
        arrTipografia.add("yourkeys.ttf");
        arrTipografia.add("poiretoneregular.ttf");
        arrTipografia.add("hassianuncial.ttf");
        arrTipografia.add("boogienightsshadownf.ttf");
        arrTipografia.add("celticfr.ttf");
        // Last entry, at index 67, so valid indexes run from 0 to 67.
        arrTipografia.add("pcornaments.ttf");

        return arrTipografia;
    }
}
