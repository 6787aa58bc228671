/*
 * A report dialog that issues an invoice note for one fatura of the current órgão and exercise. ok
 * gives the fatura a note number if it has none and commits that change. It then prints the note
 * from the stored row, so the number printed is the one saved.
 */
package contabil.faturamento.obra;

import componente.Acesso;

import contabil.DlgRelatorioBase;
import contabil.Global;

import java.awt.Frame;
import java.sql.Connection;

import javax.swing.JComboBox;

/**
 * Issues the invoice note (nota fiscal) of a fatura: the first issue gives it the next note number
 * of the órgão (CONTABIL_FATURA.NOTA_FISCAL), and the note is printed with the client, the
 * description and the value.
 */
public class DlgEmissaoNotaFiscal extends DlgRelatorioBase {

    private final JComboBox cbFatura;

    public DlgEmissaoNotaFiscal(Frame dono, Acesso acesso) {
        super(dono, acesso, "Emissão de Nota Fiscal");
        // Has no empty item, so a fatura is selected whenever the exercise has any.
        cbFatura = adicionar("Fatura:", comboSql("SELECT F.ID_FATURA, C.NOME || ' - ' || F.VALOR FROM CONTABIL_FATURA F LEFT JOIN CONTABIL_CLIENTE C"
                + " ON C.ID_CLIENTE = F.ID_CLIENTE AND C.ID_ORGAO = F.ID_ORGAO WHERE F.ID_ORGAO = ? AND F.ID_EXERCICIO = ? ORDER BY F.ID_FATURA",
                false, Global.Orgao.id, Global.exercicio));
        montar();
        setLocationRelativeTo(dono);
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // With no faturas the selection is null, and the message is raised as an exception.
        if (cbFatura.getSelectedItem() == null) {
            throw new IllegalArgumentException("Selecione a fatura.");
        }
        int fatura = Integer.parseInt(id(cbFatura));
        Connection c = acesso.novaTransacao();
        try {
            // The next number is the órgão's highest NOTA_FISCAL across all exercises plus one: 41
            // gives 42, and none gives 1. The IS NULL test makes a reissue keep its existing
            // number.
            executar(c, "UPDATE CONTABIL_FATURA SET NOTA_FISCAL = (SELECT COALESCE(MAX(NOTA_FISCAL), 0) + 1 FROM CONTABIL_FATURA WHERE ID_ORGAO = ?)"
                    + " WHERE ID_FATURA = ? AND ID_ORGAO = ? AND NOTA_FISCAL IS NULL", Global.Orgao.id, fatura, Global.Orgao.id);
            // Committed before printing, so the number stays assigned even if printing fails.
            c.commit();
        } finally {
            c.close();
        }
        // Reads the note back after the commit, with the same fatura and órgão as parameters.
        exibirListagem(visualizar, Global.Orgao.nome, "SELECT F.NOTA_FISCAL AS NOTA, F.DATA AS EMISSAO, C.NOME AS TOMADOR, C.CPF_CNPJ,\n"
                + "C.ENDERECO || ', ' || COALESCE(C.NUMERO, '') || ' - ' || COALESCE(C.CIDADE, '') AS ENDERECO, F.DESCRICAO, F.VENCIMENTO, F.VALOR\n"
                + "FROM CONTABIL_FATURA F LEFT JOIN CONTABIL_CLIENTE C ON C.ID_CLIENTE = F.ID_CLIENTE AND C.ID_ORGAO = F.ID_ORGAO\n"
                + "WHERE F.ID_FATURA = ? AND F.ID_ORGAO = ?", fatura, Global.Orgao.id);
    }
}
