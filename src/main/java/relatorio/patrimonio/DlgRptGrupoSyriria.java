/*
 * Builds one parameterised FROM/WHERE text that serves both the grouped query and the total query,
 * so the two always apply the same filter. The grouped rows are passed to Listagem.exibir with the
 * total row appended last.
 */
package relatorio.patrimonio;

import componente.Acesso;
import componente.Util;

import comum.DlgRelatorio;
import comum.Listagem;

import contabil.Global;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Listing of the patrimônio by PATRIMONIO_GRUPO_SYRIRIA group (quantity, acquisition value and current value of
 * each group, with the total), for the accounting audit of the patrimônio; all bens, or only the ativos or baixados.
 */
public class DlgRptGrupoSyriria extends DlgRelatorio {

    public DlgRptGrupoSyriria(Acesso acesso) {
        super(null, acesso, "Patrimônio por Grupo Syriria");
        // Codes A, B and T; the chosen code is compared with both ATIVO and SITUACAO.
        opcoes("Bens:", "A", "Ativos", "B", "Baixados", "T", "Todos");
        montar();
    }

    @Override
    protected void imprimir() {
        String situacao = getOpcao();
        List<Object> param = new ArrayList<>();
        param.add(Global.Orgao.id);
        String where = "FROM PATRIMONIO_TOMBAMENTO T\n"
                + "LEFT JOIN PATRIMONIO_GRUPO_SYRIRIA GA ON GA.ID_GRUPO_SYRIRIA = T.ID_GRUPO_SYRIRIA\n"
                + "WHERE T.ID_ORGAO = ?";
        // T adds no condition, so every bem of the órgão is listed.
        if (!situacao.equals("T")) {
            where += " AND (T.ATIVO = ? OR T.SITUACAO = ?)";
            // The code is added twice because the condition has two placeholders, after the
            // órgão's.
            param.add(situacao);
            param.add(situacao);
        }
        // Shared aggregates keep the total's columns aligned with the grouped ones.
        String totais = "COUNT(*), SUM(T.VALOR), SUM(T.VALOR_ATUAL)\n";
        try {
            // With the LEFT JOIN, bens without a group fall together into one row whose group
            // columns are null.
            List<String[]> linhas = Listagem.linhas(acesso, "SELECT GA.ID_SYRIRIA, GA.NOME, GA.TIPO, " + totais + where
                    + "\nGROUP BY GA.ID_SYRIRIA, GA.NOME, GA.TIPO ORDER BY GA.ID_SYRIRIA, GA.NOME", param.toArray());
            // The total is fetched only when grouped rows exist, so an empty listing has no total
            // row.
            if (!linhas.isEmpty()) {
                // Three text columns match the grouped select; get(0) works because an aggregate
                // without GROUP BY returns exactly one row.
                String[] total = Listagem.linhas(acesso, "SELECT '', 'TOTAL', '', " + totais + where, param.toArray()).get(0);
                linhas.add(total);
            }
            Listagem.exibir("PATRIMÔNIO POR GRUPO SYRIRIA", "Bens: " + getTextoOpcao(),
                    new String[]{"Grupo", "Nome", "Tipo", "Quantidade", "Valor", "Valor atual"}, linhas);
        } catch (SQLException ex) {
            // On failure nothing is shown except the error message.
            Util.erro("Falha ao obter os dados do relatório.", ex);
        }
    }
}
