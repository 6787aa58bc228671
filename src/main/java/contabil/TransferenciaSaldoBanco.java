/*
 * Lists and edits the carried-over bank balances of the current órgão and exercício, one per
 * account. The grid shows only rows flagged as carried over. The form fixes date, type, espécie
 * and the flag, and lets the user pick the account, value and history; on insert it numbers the
 * row from the GEN_MOVIMENTO_BANCO generator. salvar checks that the account exists, refuses a
 * second carried balance for it on insert, and fills a blank history.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.Util;

import comum.modelo.FrmPrincipal;

import javax.swing.JPanel;

/**
 * The balances of the bank and cash accounts carried over from the previous exercício
 * (CONTABIL_MOVIMENTO_BANCO rows flagged TRANSF_ANTERIOR 'S': a TRS deposit on 01/01), entered or
 * corrected account by account; DlgImportarSaldosContasExercicioAnterior writes the same rows in
 * bulk.
 */
public class TransferenciaSaldoBanco extends BuscaCadastro {

    public TransferenciaSaldoBanco(FrmPrincipal principal, Acesso acesso) {
        // The INNER JOIN matches both account and órgão, so a movement whose account is missing
        // from CONTABIL_CONTA for this órgão does not appear.
        super(acesso, principal.callback, "Transferência de Saldo Bancário", "CONTABIL_MOVIMENTO_BANCO",
                "SELECT M.ID_REGBANCO, M.ID_CONTA, C.NOME, M.HISTORICO, M.VALOR FROM CONTABIL_MOVIMENTO_BANCO M\n"
                + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO",
                "M.TRANSF_ANTERIOR = 'S' AND M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND M.ID_EXERCICIO = " + Global.exercicio,
                new String[]{"Número", "Conta", "Nome da conta", "Histórico", "Saldo"}, new String[]{"M.ID_REGBANCO", "M.ID_CONTA", "C.NOME", "M.HISTORICO", "M.VALOR"},
                new int[]{4, 4, 12, 12, 2}, new int[]{70, 60, 300, 300, 120}, new String[]{"ID_REGBANCO"});
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        // The fixed values make every saved row a deposit on the first day of the exercício,
        // flagged as carried over, whatever the user types.
        CadastroSimples cad = new CadastroSimples(acesso, getTitulo(), "CONTABIL_MOVIMENTO_BANCO", new String[]{"ID_REGBANCO"}, chave,
                new String[][]{{"Conta", "ID_CONTA", "SELECT ID_CONTA, NOME FROM CONTABIL_CONTA WHERE ID_ORGAO = :orgao ORDER BY ID_CONTA"}, {"Saldo transferido", "VALOR"}, {"Histórico", "HISTORICO"}}, null, null,
                new CampoValor(Global.Orgao.id, "ID_ORGAO"), new CampoValor(String.valueOf(Global.exercicio), "ID_EXERCICIO"),
                new CampoValor("01/01/" + Global.exercicio, "DATA"), new CampoValor("TRS", "TIPO"), new CampoValor("D", "ESPECIE"),
                new CampoValor("S", "TRANSF_ANTERIOR")) {
            @Override
            protected boolean salvar() {
                // The account is taken as extrairInteiro reads it from the field and must exist
                // for the current órgão.
                int conta = Util.extrairInteiro(getTexto("ID_CONTA"));
                if (acesso.nItens("CONTABIL_CONTA", "ID_CONTA = " + conta + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)) == 0) {
                    Util.mensagemAlerta("Conta não encontrada!");
                    return false;
                }
                // Only on insert: one carried balance per account, órgão and exercício.
                if (isInsercao() && acesso.nItens("CONTABIL_MOVIMENTO_BANCO", "TRANSF_ANTERIOR = 'S' AND ID_CONTA = " + conta + " AND ID_ORGAO = "
                        + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio) > 0) {
                    Util.mensagemAlerta("O saldo desta conta já foi transferido!");
                    return false;
                }
                if (getTexto("HISTORICO").isEmpty()) {
                    // A blank history gets a default naming the previous exercício's year.
                    setTexto("HISTORICO", "Transferência de saldo do exercício anterior (" + (Global.exercicio - 1) + ").");
                }
                return true;
            }

            @Override
            protected CampoValor[] camposExtrasInserir() {
                // Called only on insert, with the generator read in the form's transaction, so
                // edits keep their ID_REGBANCO.
                return new CampoValor[]{new CampoValor(String.valueOf(Acesso.generator(getTransacao(), "GEN_MOVIMENTO_BANCO")), "ID_REGBANCO")};
            }
        };
        cad.setCallback(aoFechar);
        return cad;
    }
}
