/*
 * Builds a frame with one button per opening step, in order. Each button either opens that step's
 * window centred on this frame or, for step 3, does the work directly. The Etapa lambdas create a
 * new window on every click, and exceptions from any step are reported with the step's title.
 * Closing the frame by any means runs the callback once, after disposal.
 */
package contabil.abertura;

import comum.contabil.abertura.DlgAbertura;
import componente.Acesso;
import componente.Callback;
import componente.HotkeyFrame;
import componente.Util;
import java.awt.Window;
import java.sql.Connection;

/**
 * Abertura da contabilidade do exercício: as etapas, na ordem em que se fazem, cada uma pelo seu
 * diálogo de importação do exercício anterior. Ao fechar, avisa a janela principal (callback).
 */
public class DlgAberturaContabilidade extends HotkeyFrame {

    private final Acesso acesso;
    private final int exercicio;
    private final String orgao;

    public DlgAberturaContabilidade(Acesso acesso, int exercicio, String orgao, Callback callback) {
        this.acesso = acesso;
        this.exercicio = exercicio;
        this.orgao = orgao;
        setTitle("Abertura da contabilidade - exercício de " + exercicio);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // windowClosed fires after dispose, both from Fechar and from the title bar because of
        // DISPOSE_ON_CLOSE; a null callback is allowed.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosed(java.awt.event.WindowEvent e) {
                if (callback != null) {
                    callback.acao();
                }
            }
        });
        javax.swing.JPanel pnl = new javax.swing.JPanel(new java.awt.GridLayout(0, 1, 6, 6));
        pnl.setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 12, 12, 12));
        pnl.add(new javax.swing.JLabel("Etapas da abertura a partir do exercício de " + (exercicio - 1) + ":"));
        etapa(pnl, "1. Exercício, unidades, programas e projetos", () -> new DlgAbertura(acesso, exercicio, orgao));
        etapa(pnl, "2. Plano de contas", () -> new DlgImportarPlanoConta(this, acesso));
        etapa(pnl, "3. Classificações da receita e da despesa", () -> {
            copiarClassificacoes();
            return null;
        });
        etapa(pnl, "4. Fichas extraorçamentárias", () -> new DlgImportarFichasExtrasExercicioAnterior(acesso, this));
        etapa(pnl, "5. Restos a pagar", () -> new DlgImportarRestosExercicioAnterior(acesso, this, false));
        etapa(pnl, "6. Saldos das contas bancárias", () -> new DlgImportarSaldosContasExercicioAnterior(acesso, this));
        etapa(pnl, "7. Saldos contábeis (razão do exercício anterior)", () -> new DlgImportarRazaoAnterior(acesso, this, false));
        etapa(pnl, "8. Empenhos extraorçamentários", () -> new DlgImportarEmpenhoExtraAnterior(acesso, this));
        javax.swing.JButton btnFechar = new javax.swing.JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        pnl.add(btnFechar);
        setContentPane(pnl);
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * A step returns the window to show, or null when it has already done its work and shown its
     * own message.
     */
    private interface Etapa {

        Window abrir() throws Exception;
    }

    /**
     * Each click calls abrir on the event thread, and the window is positioned and shown here. Any
     * exception, including one from copiarClassificacoes, becomes an error dialog naming the step.
     */
    private void etapa(javax.swing.JPanel pnl, String titulo, Etapa etapa) {
        javax.swing.JButton btn = new javax.swing.JButton(titulo);
        btn.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btn.addActionListener(e -> {
            try {
                Window w = etapa.abrir();
                if (w != null) {
                    w.setLocationRelativeTo(this);
                    w.setVisible(true);
                }
            } catch (Exception ex) {
                Util.erro("Falha na etapa: " + titulo, ex);
            }
        });
        pnl.add(btn);
    }

    /** Copia para o exercício as árvores de receita e de despesa do exercício anterior. */
    private void copiarClassificacoes() throws Exception {
        // Receita and despesa are copied on the same connection and committed together only after
        // both succeed, so a failure in the despesa copy leaves the receita copy uncommitted as
        // well. The message shows only after the commit.
        try (Connection c = acesso.novaTransacao()) {
            DlgImportarPlanoConta.importarReceita(c, exercicio, orgao);
            DlgImportarPlanoConta.importarDespesa(c, exercicio, orgao);
            c.commit();
        }
        Util.mensagemInformacao("Classificações da receita e da despesa copiadas para " + exercicio + ".");
    }
}
