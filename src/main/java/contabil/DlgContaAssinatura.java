/*
 * Loads the six fields from the EXERCICIO row of the órgão and exercise. OK updates that row, or
 * inserts it when absent, in one transaction, then closes the dialog.
 */
package contabil;

import componente.Acesso;
import componente.Util;
import java.sql.Connection;
import javax.swing.JTextField;

/**
 * Changes the names and posts of the signatories printed on the bank documents of the exercise
 * (treasurer, payment authoriser and accountant), kept in the órgão's EXERCICIO row.
 */
public class DlgContaAssinatura extends DlgRelatorioBase {

    /**
     * This order fixes the text fields, the SELECT, the parameters and the INSERT columns; rotulos
     * must stay parallel to it.
     */
    private static final String[] CAMPOS = {"TESOUREIRO", "CARGO_TESOUREIRO", "AUT_PAGTO", "CARGO_PAGTO", "CONTADOR", "CARGO_CONTADOR"};
    private final JTextField[] campos = new JTextField[CAMPOS.length];

    public DlgContaAssinatura(Acesso acesso) {
        super(null, acesso, "ASSINATURAS DAS CONTAS BANCÁRIAS");
        String[] rotulos = {"Tesoureiro:", "Cargo:", "Autoriza pagamento:", "Cargo:", "Contador:", "Cargo:"};
        // With no row, every field starts empty.
        Object[] atual = primeiro("SELECT " + String.join(", ", CAMPOS) + " FROM EXERCICIO WHERE ID_EXERCICIO = ? AND ID_ORGAO = ?", Global.exercicio, Global.Orgao.id);
        for (int i = 0; i < CAMPOS.length; i++) {
            campos[i] = adicionar(rotulos[i], new JTextField(atual == null ? "" : Util.extrairStr(atual[i]), 30));
        }
        montar();
        labSubTitulo.setText("Nomes e cargos impressos nos documentos bancários");
        setAcao("Salvar");
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // Six trimmed values, then exercise and órgão, matching the placeholders of both
        // statements.
        Object[] p = new Object[CAMPOS.length + 2];
        for (int i = 0; i < CAMPOS.length; i++) {
            p[i] = campos[i].getText().trim();
        }
        p[CAMPOS.length] = Global.exercicio;
        p[CAMPOS.length + 1] = Global.Orgao.id;
        Connection c = acesso.novaTransacao();
        try {
            // The join gives "TESOUREIRO = ?, CARGO_TESOUREIRO = ?, …, CARGO_CONTADOR" and the
            // trailing " = ?" completes it. A count of 0 means no row yet, so the same array feeds
            // the INSERT.
            if (executar(c, "UPDATE EXERCICIO SET " + String.join(" = ?, ", CAMPOS) + " = ? WHERE ID_EXERCICIO = ? AND ID_ORGAO = ?", p) == 0) {
                executar(c, "INSERT INTO EXERCICIO (" + String.join(", ", CAMPOS) + ", ID_EXERCICIO, ID_ORGAO) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", p);
            }
            // Committed only after the statements; an exception skips the commit, and the
            // connection is still closed.
            c.commit();
        } finally {
            c.close();
        }
        Util.mensagemInformacao("Assinaturas salvas.");
        // Reached only when saving succeeded.
        dispose();
    }
}
