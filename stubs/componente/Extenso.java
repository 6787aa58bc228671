/*
 * Replacement written for this program: stands in for the maker's library class componente.Extenso,
 * a money amount written in Portuguese words (new Extenso(valor).toString()).
 */
package componente;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Extenso {

    private static final String[] UNIDADES = {"", "um", "dois", "três", "quatro", "cinco", "seis", "sete", "oito", "nove",
        "dez", "onze", "doze", "treze", "quatorze", "quinze", "dezesseis", "dezessete", "dezoito", "dezenove"};
    private static final String[] DEZENAS = {"", "", "vinte", "trinta", "quarenta", "cinquenta", "sessenta", "setenta",
        "oitenta", "noventa"};
    private static final String[] CENTENAS = {"", "cento", "duzentos", "trezentos", "quatrocentos", "quinhentos",
        "seiscentos", "setecentos", "oitocentos", "novecentos"};
    private static final String[][] GRUPOS = {{"", ""}, {"mil", "mil"}, {"milhão", "milhões"}, {"bilhão", "bilhões"},
        {"trilhão", "trilhões"}};

    private final double valor;

    public Extenso(double valor) {
        this.valor = valor;
    }

    private static String ate999(int n) {
        if (n == 100) return "cem";
        StringBuilder sb = new StringBuilder(CENTENAS[n / 100]);
        int r = n % 100;
        if (r > 0) {
            if (sb.length() > 0) sb.append(" e ");
            if (r < 20) sb.append(UNIDADES[r]);
            else {
                sb.append(DEZENAS[r / 10]);
                if (r % 10 > 0) sb.append(" e ").append(UNIDADES[r % 10]);
            }
        }
        return sb.toString();
    }

    /** Whole number in words. */
    private static String numero(long n) {
        if (n == 0) return "zero";
        String texto = "";
        long resto = n;
        for (int g = 0; resto > 0; g++, resto /= 1000) {
            int parte = (int) (resto % 1000);
            if (parte == 0) continue;
            String p = g == 1 && parte == 1 ? "mil" : ate999(parte) + (g > 0 ? " " + GRUPOS[g][parte == 1 ? 0 : 1] : "");
            if (texto.isEmpty()) texto = p;
            else texto = p + (parte_menor(n, g) ? " e " : g >= 2 ? ", " : " ") + texto;
        }
        return texto;
    }

    /** "e" joins the groups when what follows is below one hundred or a round hundred. */
    private static boolean parte_menor(long n, int g) {
        long abaixo = n % (long) Math.pow(1000, g);
        return abaixo < 100 || (abaixo < 1000 && abaixo % 100 == 0);
    }

    @Override
    public String toString() {
        BigDecimal v = BigDecimal.valueOf(Math.abs(valor)).setScale(2, RoundingMode.HALF_UP);
        long reais = v.longValue();
        int centavos = v.remainder(BigDecimal.ONE).movePointRight(2).intValue();
        StringBuilder sb = new StringBuilder();
        if (reais > 0) {
            sb.append(numero(reais));
            if (reais % 1_000_000 == 0) sb.append(" de");
            sb.append(reais == 1 ? " real" : " reais");
        }
        if (centavos > 0) {
            if (sb.length() > 0) sb.append(" e ");
            sb.append(numero(centavos)).append(centavos == 1 ? " centavo" : " centavos");
        }
        if (sb.length() == 0) sb.append("zero real");
        return sb.toString();
    }
}
