/*
 * Runs the monthly receita-by-recurso report for the last month of the trimestre or quadrimestre.
 * It then overwrites each row's valor2 with the REO and ROA lançamentos of the whole period,
 * looked up by ficha. The period sums come from one grouped query on the current órgão and
 * exercício held in Global.
 */
package relatorio.balancete;

import componente.Acesso;
import componente.Util;
import contabil.Global;
import java.awt.Dialog;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receita por recurso de um trimestre (1 a 4) ou quadrimestre (1 a 3): o demonstrativo mensal da
 * receita por recurso tomado no último mês do período, com a arrecadação do período inteiro no
 * lugar da do mês.
 */
public class RptReceitaRecurso extends RptReceitaRecursoMensal {

    private final Acesso acesso;
    private final int mesInicial, mesFinal;

    /**
     * trimestre takes precedence, so a positive trimestre ignores quadrimestre. For example,
     * trimestre 2 gives months 4 to 6, and quadrimestre 3 gives months 9 to 12.
     */
    public RptReceitaRecurso(Acesso acesso, String id_recurso, int trimestre, int quadrimestre, Dialog dlg) {
        super(acesso, id_recurso, trimestre > 0 ? trimestre * 3 : quadrimestre * 4, dlg);
        this.acesso = acesso;
        this.mesFinal = trimestre > 0 ? trimestre * 3 : quadrimestre * 4;
        this.mesInicial = trimestre > 0 ? mesFinal - 2 : mesFinal - 3;
    }

    @Override
    public List getRelatorio() {
        List lista = super.getRelatorio();
        Map<String, Double> periodo = new HashMap<>();
        String sql = "select L.ID_FICHA, sum(L.VALOR) from CONTABIL_LANCTO_RECEITA L\n"
                + "where L.TIPO in ('REO', 'ROA') and L.ID_ORGAO = ? and L.ID_EXERCICIO = ?\n"
                + "and extract(month from L.DATA) between ? and ?\n"
                + "group by L.ID_FICHA";
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            ps.setString(1, Global.Orgao.id);
            ps.setInt(2, Global.exercicio);
            ps.setInt(3, mesInicial);
            ps.setInt(4, mesFinal);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // Keys are trimmed so they match the trimmed ficha text of each row.
                    periodo.put(rs.getString(1).trim(), rs.getDouble(2));
                }
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter receita do período. " + e);
        }
        for (Object o : lista) {
            Tabela tab = (Tabela) o;
            Double v = periodo.get(Util.extrairStr(tab.getFicha()).trim());
            // A ficha with no lançamento in the period, or a period query that failed, gets 0
            // instead of keeping the month value set by super.
            tab.setValor2(v == null ? 0 : v);
        }
        return lista;
    }
}
