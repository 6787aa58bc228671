package syriria.contascontabeis;

import syriria.ExportarSyririaAbstrato;
import syriria.TipoBalancete;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ExportarContasCorrentes;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExportarContasContabeis extends ExportarSyririaAbstrato {
    private XStream xstream;
    private TipoBalancete tipoBalancete;
    private Acesso acesso;
    private ExportarContasCorrentes corrente;
    private boolean exibirDlg = true;
    private Map mapaAnterior;
    private String subver;

    private static DecimalFormat df = new DecimalFormat("##########.00");

    private static boolean parar = false;
    private static Map<Character, Double> mapaSistemas = new HashMap<>();
    private static double total_debito;
    private static double total_credito;
    private static double diff_total_debito;
    private static double diff_total_credito;
    private static BalanceteContabilGeral_ errado;
    private static BalanceteContabilGeral_ certo;

    // Rounds to two decimal places, always using '.' as the decimal separator.
    private static double getSomatorioSemMuitasCasasDecimais(double somatorio) {
        // String.format follows the default locale, so a comma decimal separator is turned into
        // '.' before parsing. For example, 1234.567 may format as "1234,57" and is then parsed as
        // 1234.57.
        String somatorioTexto = String.format("%.2f", Double.valueOf(somatorio)).replace(",", ".");
        return Double.parseDouble(somatorioTexto);
    }

    private static List<Integer> entidadesIgnorar;

    public static List<Integer> getEntidadesIgnorar() {
        return entidadesIgnorar;
    }

    public static void setEntidadesIgnorar(List<Integer> aEntidadesIgnorar) {
        entidadesIgnorar = aEntidadesIgnorar;
    }

    private static Integer id_exercicio;

    public static Integer getId_exercicio() {
        // A null value falls back to Global.exercicio. The field is static, so a set value applies
        // to every instance.
        return (id_exercicio == null) ? Global.exercicio : id_exercicio;
    }

    public static void setId_exercicio(Integer aId_exercicio) {
        id_exercicio = aId_exercicio;
    }

    private static String id_orgao;

    public static String getId_orgao() {
        // A null value falls back to Global.Orgao.id.
        return (id_orgao == null) ? Global.Orgao.id : id_orgao;
    }

    public static void setId_orgao(String aId_orgao) {
        id_orgao = aId_orgao;
    }

    // Level-6 accounts starting with inicioConta whose SUPERAVIT equals atributo, mapped to their nature.
    private static HashMap<String, String> getContasCorrentesAtributo(String inicioConta, String atributo,
            Acesso acesso, int exercicio) {
        HashMap<String, String> contas = new HashMap<>();
        String sql = "SELECT ID_PLANO, NATUREZA FROM CONTABIL_PLANO_CONTA WHERE NIVEL = 6 AND ID_PLANO LIKE "
                + Util.quotarStr(inicioConta + "%") + " AND SUPERAVIT = " + Util.quotarStr(atributo) + " AND ID_EXERCICIO = " + exercicio;
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            while (rs.next()) {
                contas.put(rs.getString("ID_PLANO"), rs.getString("NATUREZA"));
            }
        } catch (Exception ex) {
            // A failed query is only printed, and the method returns whatever rows were read
            // before the failure, possibly none.
            ex.printStackTrace();
        }
        return contas;
    }

    public ExportarContasContabeis(TipoBalancete tipoBalancete, Acesso acesso, ExportarContasCorrentes corrente, String subver) {
        // The replacer writes '$' as "_-" and a single '_' as "_", so class names ending in '_'
        // keep their single underscore in the XML.
        xstream = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));

        this.tipoBalancete = tipoBalancete;
        this.acesso = acesso;

        this.corrente = corrente;

        this.subver = subver;
    }

    /**
     * Copia o mapa anterior, acrescentando para as contas 295110000 e 295120000
     * uma cópia do movimento nas contas 295110200 e 295120200.
     */
    public static Map<CodigoContabil_, MovimentoMensal_> prepararMapaAnterior2010(Map<CodigoContabil_, MovimentoMensal_> mapaAnterior) {
        // The result is a new map and the argument map is not modified here.
        Map<CodigoContabil_, MovimentoMensal_> novoMapa = new HashMap<>(mapaAnterior.size());
        for (MovimentoMensal_ mm : mapaAnterior.values()) {
            if (mm.getCodigoContabil().getContaContabil().equals("295110000")) {
                // The clone's code is renamed, not mm's, so the original entry keeps its
                // 295110000/295120000 key.
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("295110200");
                novoMapa.put(MM.getCodigoContabil(), MM);
            } else if (mm.getCodigoContabil().getContaContabil().equals("295120000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("295120200");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            // Every original entry is copied as well, so the result holds the original plus one
            // extra entry per matched account.
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        return novoMapa;
    }

}
