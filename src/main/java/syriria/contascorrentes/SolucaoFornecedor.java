/*
 * Builds a Solucao whose action finds the suppliers with a bad CPF/CNPJ among the diary entries of
 * the given accounts. When run, it queries the suppliers linked to entries of the órgãos and
 * accounts in the exercise, up to the month. It keeps only those that fail identificacaoValida and
 * shows a modal Fornecedor register filtered to their ids. Nothing is shown when no such supplier
 * is found.
 */
package syriria.contascorrentes;

import componente.Acesso;
import comum.cadastro.fornecedor.Fornecedor;
import contabil.Global;
import eddydata.modelo.janela.ProgressoIndeterminado;
import eddydata.sql.Conjunto;
import java.awt.Frame;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import javax.swing.JDialog;
import syriria.cadastroscontabeis.xml.CNPJ_;
import syriria.cadastroscontabeis.xml.CPF_;
import syriria.cadastroscontabeis.xml.IdentificacaoEspecial_;

/**
 * Fix for a supplier that can't be identified: lists the suppliers of the entries of the given
 * accounts (órgãos, exercício, months up to mes) whose CPF/CNPJ is not valid for their type, and
 * opens them in the supplier register for correction.
 */
public class SolucaoFornecedor extends Solucao {

    public SolucaoFornecedor(final Acesso acesso, String descricao, final int mes, final Conjunto orgaos, final int id_exercicio, final Conjunto contasContabeis) {
        // Everything in this lambda runs only when the solution is executed, not when it is built,
        // and it uses the captured arguments.
        super(descricao, e -> {
            final ProgressoIndeterminado p = new ProgressoIndeterminado((Frame) null, "Gerando relação de itens errados. Aguarde...");
            p.exibir();
            Conjunto fornecedores = new Conjunto();
            try {
                // orgaos and contasContabeis are concatenated through their text form, while the
                // exercise and month are bound parameters. The join on either ID_CREDORA or
                // ID_DEVEDORA catches entries with the account on either side, and distinct keeps
                // one row per supplier, inscription and type.
                String sql = "select distinct F.ID_FORNECEDOR, F.CPF_CNPJ, F.ID_TIPO from CONTABIL_DIARIO D\n"
                        + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = D.ID_CREDORA or P.ID_REGPLANO = D.ID_DEVEDORA\n"
                        + "inner join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n"
                        + "where D.ID_ORGAO in " + orgaos + " and P.ID_PLANO in " + contasContabeis + " and D.ID_EXERCICIO = ? and D.MES <= ?";
                try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
                    ps.setInt(1, id_exercicio);
                    ps.setInt(2, mes);
                    ResultSet rs = ps.executeQuery();
                    while (rs.next()) {
                        if (!identificacaoValida(rs.getString(2), rs.getInt(3))) {
                            fornecedores.addElemento(rs.getString(1));
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The progress window is closed on every path, and always before the dialog opens.
                p.fechar();
            }
            // No invalid supplier means no dialog.
            if (fornecedores.size() == 0) {
                return;
            }
            // SQL condition built from the collected ids; it is appended to the register's own
            // grid condition below.
            final String filtro = "ID_FORNECEDOR in " + fornecedores;
            JDialog dlg = new JDialog();
            dlg.setModal(true);
            dlg.setTitle("Credor/Fornecedor");
            dlg.setSize(1024, 768);
            dlg.setLocationRelativeTo(null);
            // An anonymous subclass narrows the register's grid to the collected suppliers. It
            // ANDs the filter with the condition the base class returns, or uses the filter alone
            // when that condition is null.
            dlg.setContentPane(new Fornecedor(null, acesso, Global.Orgao.id, Global.exercicio, false) {
                @Override
                protected String condicoesSqlGrid() {
                    String c = super.condicoesSqlGrid();
                    return c == null ? filtro : c + " AND " + filtro;
                }
            });
            // The dialog is modal, so this call blocks until the user closes it.
            dlg.setVisible(true);
        });
    }

    /** Type 1 is a CNPJ, 2 a CPF, 3 a special identification; other types take any inscription. */
    static boolean identificacaoValida(String cpf_cnpj, int id_tipo) {
        if (cpf_cnpj == null) {
            return false;
        }
        try {
            switch (id_tipo) {
                case 1:
                    new CNPJ_(cpf_cnpj);
                    break;
                case 2:
                    new CPF_(cpf_cnpj);
                    break;
                case 3:
                    new IdentificacaoEspecial_(cpf_cnpj);
                    break;
                default:
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
