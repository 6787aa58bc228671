/*
 * Runs one query per month over the twelve months ending in mes, oldest first, and writes one fact
 * per month plus a total. Loop month i gets context number i + 1, so the months use C0001 to C0012
 * and the total uses C0013. The inherited criarContext builds each context; the subclasses only
 * change the shared bimestral flag before it runs. Every call appends to the same contexts list.
 */
package dallelix.xml;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * RGF, Anexo 1 (despesa com pessoal) of the quadrimestre ending in month mes: the personnel
 * expense liquidated by the órgão in each of the twelve months up to mes (natureza 3.1, intra-budget
 * 3.1.91 apart) and their total. One context per month of reference (Onze … Zero) and one for the
 * total. The semestral and bimestral versions differ only in the period their contexts carry.
 */
public class GestaoFiscal extends EstruturaContext {

    private static final String[] MESES = {"Onze", "Dez", "Nove", "Oito", "Sete", "Seis", "Cinco", "Quatro", "Tres", "Dois", "Um", "Zero"};

    protected final Acesso acesso;
    protected final int mes;
    private final List<Context> contexts = new ArrayList<>();

    public GestaoFiscal(Acesso acesso, int mes) {
        this.acesso = acesso;
        this.mes = mes;
    }

    public List<DallelixCor> getGestaoFiscal() {
        List<DallelixCor> cors = new ArrayList<>();
        double total = 0;
        for (int i = 0; i < 12; i++) {
            // i = 0 is eleven months before mes, i = 11 is mes itself.
            Calendar c = Calendar.getInstance();
            // clear drops the current time fields, so only the year, the month and day 1 remain
            // before the shift.
            c.clear();
            c.set(Global.exercicio, mes - 1, 1);
            // The shift crosses into the previous year when needed. For example, mes 4 gives month
            // 5 of the previous year at i = 0 and month 4 at i = 11.
            c.add(Calendar.MONTH, i - 11);
            // Calendar.MONTH is zero-based, so 1 is added for the query.
            double valor = getPessoalLiquidado(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
            total += valor;
            // MESES[0], "Onze", labels eleven months before mes, and MESES[11], "Zero", labels mes
            // itself.
            contexts.add(criarContext("dallelix-dim:EvolucaoDespesaComPessoalAxis", "dallelix-dim:PeriodoDeReferencia" + MESES[i] + "Member", i + 1));
            cors.add(new DallelixCor("RGF1DespesaBrutaComPessoal", Util.parseDoubleToXML(valor), "C" + Util.Texto.strZero(i + 1, 4)));
        }
        contexts.add(criarContext("dallelix-dim:EvolucaoDespesaComPessoalAxis", "dallelix-dim:TotalMember", 13));
        cors.add(new DallelixCor("RGF1DespesaBrutaComPessoal", Util.parseDoubleToXML(total), "C0013"));
        return cors;
    }

    /** Personnel expense (natureza 31, not 3191) liquidated by the órgão in the month. */
    private double getPessoalLiquidado(int ano, int mesRef) {
        // Counts only liquidations whose empenho has one of the four listed types. A month with no
        // rows gives SQL NULL, which getDouble reads as 0.
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "WHERE EXTRACT(YEAR FROM L.DATA) = ? AND EXTRACT(MONTH FROM L.DATA) = ?\n"
                + "AND SUBSTRING(D.ID_DESPESA FROM 1 FOR 2) = '31' AND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND E.ID_ORGAO = ?";
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            ps.setInt(1, ano);
            ps.setInt(2, mesRef);
            ps.setString(3, Global.Orgao.id);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getDouble(1) : 0;
            }
        } catch (Exception e) {
            // Any error is reported and the month counts as 0, so the total still sums the other
            // months.
            Util.erro("Falha ao calcular a despesa com pessoal", e);
            return 0;
        }
    }

    public List<Context> getContexts() {
        return contexts;
    }
}
