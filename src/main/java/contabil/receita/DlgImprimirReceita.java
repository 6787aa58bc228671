/*
 * Collects the period, ficha and account, then builds the listing query with placeholders in
 * imprimir and hands it to Listagem.exibir. Each optional filter appends its clause and its
 * parameter together, so the list p always matches the question marks in order. The second
 * constructor only prefills fields from a ReceitaExtra before montar builds the dialog.
 */
package contabil.receita;

import componente.Acesso;
import componente.Util;

import comum.DlgRelatorio;
import comum.Listagem;

import contabil.Global;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

/**
 * Listing of the revenue entries of the period: the entries of type receita and their annulments
 * (anula), optionally of one ficha and one account. Opened from an extra-orçamentária entry
 * (ReceitaExtra) it comes filled with that entry's day, ficha and account.
 */
public class DlgImprimirReceita extends DlgRelatorio {

    /**
     * receita and anula are the two TIPO codes listed together in one query.
     */
    private final String titulo, receita, anula;
    private final JTextField txtFicha = new JTextField(), txtConta = new JTextField();

    public DlgImprimirReceita(Acesso acesso, String titulo, String receita, String anula) {
        this(acesso, titulo, receita, anula, null);
    }

    public DlgImprimirReceita(Acesso acesso, String titulo, String receita, String anula, ReceitaExtra receitaExtra) {
        super(null, acesso, titulo);
        this.titulo = titulo;
        this.receita = receita;
        this.anula = anula;
        periodo(Global.exercicio);
        linha("Ficha (vazio = todas):", txtFicha);
        linha("Conta (vazio = todas):", txtConta);
        if (receitaExtra != null) {
            // Only a valid date fills both ends of the period, so the listing opens on that single
            // day. Otherwise the period stays as periodo set it.
            if (receitaExtra.getData() != null && Util.isDate(receitaExtra.getData())) {
                txtDataInicial.setText(receitaExtra.getData());
                txtDataFinal.setText(receitaExtra.getData());
            }
            // A ficha or account of 0 or less counts as unset and leaves the filter empty (all).
            txtFicha.setText(receitaExtra.getFicha() > 0 ? String.valueOf(receitaExtra.getFicha()) : "");
            txtConta.setText(receitaExtra.getId_conta() > 0 ? String.valueOf(receitaExtra.getId_conta()) : "");
        }
        montar();
    }

    @Override
    protected void imprimir() {
        String ficha = txtFicha.getText().trim(), conta = txtConta.getText().trim();
        // An empty field passes, since [0-9]* matches it. Any other non-digit text stops here
        // before parseInt could throw.
        if (!ficha.matches("[0-9]*") || !conta.matches("[0-9]*")) {
            Util.mensagemAlerta("Ficha e conta devem ser numéricas!");
            return;
        }
        // Six base parameters in WHERE order: the two tipos, órgão, exercício, start date and end
        // date.
        List<Object> p = new ArrayList<>(List.of(receita, anula, Global.Orgao.id, Global.exercicio, getDataInicial(), getDataFinal()));
        // COALESCE takes the ficha of an orçamentária entry or the extra ficha of an extra one,
        // and the description from whichever join matched. This lets both kinds share the same
        // columns.
        String sql = "SELECT L.DATA, L.NUM_GUIA, COALESCE(L.ID_FICHA, L.ID_EXTRA), COALESCE(R.NOME, X.NOME), L.ID_CONTA, L.VALOR FROM CONTABIL_LANCTO_RECEITA L\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_ORGAO = L.ID_ORGAO AND F.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                + "LEFT JOIN CONTABIL_FICHA_EXTRA X ON X.ID_EXTRA = L.ID_EXTRA AND X.ID_ORGAO = L.ID_ORGAO AND X.ID_EXERCICIO = L.ID_EXERCICIO AND X.TIPO_FICHA = 'E'\n"
                + "WHERE L.TIPO IN (?, ?) AND L.ID_ORGAO = ? AND L.ID_EXERCICIO = ? AND L.DATA BETWEEN ? AND ?";
        if (!ficha.isEmpty()) {
            // Filters on the same COALESCE as the Ficha column, so the number typed is matched
            // against whichever ficha the entry uses.
            sql += " AND COALESCE(L.ID_FICHA, L.ID_EXTRA) = ?";
            p.add(Integer.parseInt(ficha));
        }
        if (!conta.isEmpty()) {
            sql += " AND L.ID_CONTA = ?";
            p.add(Integer.parseInt(conta));
        }
        // ORDER BY is appended last so that it follows any optional clause.
        Listagem.exibir(acesso, titulo.toUpperCase(), getPeriodo(), new String[]{"Data", "Guia", "Ficha", "Descrição", "Conta", "Valor"},
                sql + "\nORDER BY L.DATA, L.ID_LANCTO", p.toArray());
    }
}
