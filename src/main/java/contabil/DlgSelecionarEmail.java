/*
 * Queues a test message. ok checks the typed address, inserts one CONTABIL_EMAIL row in its own
 * transaction, commits, confirms and closes the dialog. Nothing here delivers the message; it only
 * adds the row to that table.
 */
package contabil;

import componente.Acesso;
import componente.Util;
import java.awt.Window;
import java.sql.Connection;
import javax.swing.JTextField;

/**
 * Test of the e-mail settings: the address typed receives a test message, queued in CONTABIL_EMAIL
 * like every message the program sends, for the sender configured in DlgParametroEmail.
 */
public class DlgSelecionarEmail extends DlgRelatorioBase {

    private final JTextField txtEmail;

    public DlgSelecionarEmail(Window dono, Acesso acesso) {
        super(dono, acesso, "TESTAR ENVIO DE E-MAIL");
        txtEmail = adicionar("Enviar para:", new JTextField(30));
        montar();
        labSubTitulo.setText("Informe o e-mail que receberá a mensagem de teste");
        setAcao("Enviar");
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        String destino = txtEmail.getText().trim();
        if (!destino.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            Util.mensagemAlerta("Informe um e-mail válido.");
            return;
        }
        // The row is committed only after the insert succeeds, and the connection is closed in
        // finally even when the insert or the commit throws.
        Connection c = acesso.novaTransacao();
        try {
            // The key comes from the GEN_CONTABIL_EMAIL generator through acesso.getConexao(),
            // which is a different connection from the transaction c.
            executar(c, "INSERT INTO CONTABIL_EMAIL (REGEMAIL, DESTINATARIO, ASSUNTO, MENSAGEM) VALUES (?, ?, ?, ?)",
                    Acesso.generatorFirebird(acesso.getConexao(), "GEN_CONTABIL_EMAIL"), destino, "Teste de envio de e-mail",
                    "Mensagem de teste enviada pelo sistema de contabilidade (" + Global.Orgao.nome + ").");
            c.commit();
        } finally {
            c.close();
        }
        // This is reached only after the commit, so the message confirms a stored row.
        Util.mensagemInformacao("Mensagem de teste colocada na fila de envio para " + destino + ".");
        dispose();
    }
}
