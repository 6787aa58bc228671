/*
 * Builds a side panel for the budget commitment forms: four read-only numeric fields for figures
 * the host form fills in, and a list of clickable shortcuts for registering a new supplier,
 * contract, agreement, work/investment or additional credit, and for searching supplier debt. The
 * host hands in the commitment form through setEmpenhoCad or setEmpenhoRestoCad before any click.
 * Each shortcut passes a callback to a registration routine in Funcao or Global, and that callback
 * writes the new key back into the linked form. The shared Global values for body, period, year
 * and user are read at click time, not at construction.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Callback;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import comum.Funcao;
import comum.cadastro.ContratoCad;
import comum.cadastro.ConvenioCad;
import comum.cadastro.ObraCad;
import comum.cadastro.fornecedor.FornecedorCad;

import contabil.Global;
import contabil.PesquisarDividaFornecedor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Panel placed beside a commitment form; its public fields let the host write values in and reach
 * the shortcut labels.
 */
public class EmpenhoOrcamentarioCadMnu extends JPanel {

    /**
     * Used only by the supplier-debt search, which receives it as given; it stays null unless
     * setCallback was called.
     */
    private Callback callback;
    /**
     * Access handle passed to every registration and search routine this panel opens.
     */
    private Acesso acesso;
    /**
     * When set, this form receives the keys of new suppliers, contracts, agreements and works, and
     * has its fund reloaded after a credit is registered.
     */
    private EmpenhoOrcamentarioCad empenhoCad;
    /**
     * When set, this form receives only the key of a new agreement; no other shortcut writes to
     * it.
     */
    private EmpenhoRestoCad empenhoRestoCad;

    /**
     * initComponents runs before acesso is stored, which works only because building the
     * components never reads acesso.
     */
    public EmpenhoOrcamentarioCadMnu(Acesso acesso) {
        initComponents();
        this.acesso = acesso;
    }

    /**
     * Can be called at any time before a click; each shortcut reads the field when clicked, not
     * when built.
     */
    public void setEmpenhoCad(EmpenhoOrcamentarioCad empenhoCad) {
        this.empenhoCad = empenhoCad;
    }

    /**
     * Same timing as setEmpenhoCad; if both forms are set, the agreement shortcut writes only to
     * this one.
     */
    public void setEmpenhoRestoCad(EmpenhoRestoCad empenhoRestoCad) {
        this.empenhoRestoCad = empenhoRestoCad;
    }

    /**
     * Only the supplier-debt dialog uses this value.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Removes the panel from its container if it has one; with no parent the call does nothing, so
     * calling it twice is harmless.
     */
    public void fechar() {
        if (this.getParent() != null) {
            this.getParent().remove(this);
        }
    }

    /**
     * Opens agreement registration and picks which form gets the new key from the state of the two
     * form fields.
     */
    private void novoConvenio() {
        ConvenioCad.Callback callback_voltar = null;

        // Both checks run in order, so when both forms are set, the second assignment replaces
        // this callback. When neither is set, callback_voltar stays null and is passed on that
        // way.
        if (empenhoCad != null) {
            callback_voltar = new ConvenioCad.Callback() {

                @Override
                public void acao(String[] chaveNovoRegistro) {
                    if (chaveNovoRegistro != null) {
                        // Only the first element of the returned key array is used. It goes
                        // through Util.desmascarar with the characters '/ before it is written
                        // into the field. A null array leaves the field unchanged.
                        empenhoCad.txtConvenio.setText(Util.desmascarar("'/", chaveNovoRegistro[0]));
                    }
                }
            };
        }

        // Mirrors the branch above for the remainder form; it runs second, so it wins when both
        // are set.
        if (empenhoRestoCad != null) {
            callback_voltar = new ConvenioCad.Callback() {

                @Override
                public void acao(String[] chaveNovoRegistro) {
                    if (chaveNovoRegistro != null) {
                        empenhoRestoCad.txtConvenio.setText(Util.desmascarar("'/", chaveNovoRegistro[0]));
                    }
                }
            };
        }

        // The body id, the current value of Global.Competencia and the year are read now, so a
        // change to them between clicks affects the next registration.
        Funcao.cadastrarConvenio(acesso, Global.Orgao.id, callback_voltar, Global.Competencia.getValue(), Global.exercicio);
    }

    /**
     * Opens supplier registration; a newly saved supplier id is handed to the main commitment
     * form.
     */
    private void novoFornecedor() {
        FornecedorCad.Callback callback_voltar = null;

        // Only empenhoCad is considered here; with it unset, null is passed as the callback.
        if (empenhoCad != null) {
            callback_voltar = new FornecedorCad.Callback() {

                @Override
                public void acao(int id_fornecedor, String id_orgao) {
                    empenhoCad.setFornecedor(id_fornecedor);
                }
            };
        }

        // Also forwards the complementary supplier fields and the user login kept in Global.
        Funcao.cadastrarFornecedor(acesso, Global.Orgao.id, callback_voltar, Global.Competencia.getValue(), Global.camposComplementaresFornecedor, Global.Usuario.login);
    }

    /**
     * Opens contract registration and hands the new contract id to the main commitment form.
     */
    private void novoContrato() {
        ContratoCad.Callback callback_voltar = null;

        if (empenhoCad != null) {
            callback_voltar = new ContratoCad.Callback() {

                @Override
                public void acao(String id_contrato) {
                    empenhoCad.setContrato(id_contrato);
                }
            };
        }

        // Forwards the user login, the year and the Global.validarDtHomologa setting along with
        // the callback.
        Funcao.cadastrarContrato(acesso, Global.Orgao.id, callback_voltar, Global.Usuario.login, Global.exercicio, Global.validarDtHomologa);
    }

    /**
     * A callback is always created here, unlike the other shortcuts; the null check moves inside
     * it.
     */
    private void novaObra() {
        Global.cadastrarObraInvestimento(acesso, new ObraCad.Callback() {

            @Override
            public void acao(String id_obra) {
                // The form is checked when the callback fires, not when the shortcut is clicked,
                // so a form set in between still receives the work id.
                if (empenhoCad != null) {
                    empenhoCad.setObra(id_obra);
                }
            }
        });
    }

    /**
     * Opens the supplier-debt search in a modal dialog centred on the screen.
     */
    private void dividaFornecedor() {
        JDialog dlg = new JDialog();
        dlg.setModal(true);
        dlg.setTitle("Dívida de Fornecedor");
        // A fixed size is set before the position is computed, because the centring below reads
        // getSize().
        dlg.setSize(870, 690);

        Dimension dimension = dlg.getToolkit().getScreenSize();

        // The gap on each axis is halved. On a 1920x1080 screen: x = (1920 - 870) / 2 = 525 and y
        // = (1080 - 690) / 2 = 195.
        int x = (int) (dimension.getWidth() - dlg.getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - dlg.getSize().getHeight()) / 2;

        dlg.setLocation(x, y);

        // Passes this panel's callback field, which may be null, and the access handle.
        PesquisarDividaFornecedor pnl = new PesquisarDividaFornecedor(callback, acesso);
        dlg.setContentPane(pnl);
        // The dialog is modal, so this call blocks the caller until the dialog closes.
        dlg.setVisible(true);
    }

    /**
     * Opens additional-credit registration; the callback given to it refreshes the fund selection
     * of the main form.
     */
    private void novoCredito() {
        final Callback c = new Callback() {

            @Override
            public void acao() {
                try {
                    if (empenhoCad != null) {
                        // Passes false to selecionarFicha on the main commitment form; nothing
                        // runs when that form is not set.
                        empenhoCad.selecionarFicha(false);
                    }
                } catch (SQLException ex) {
                    // An SQLException is logged at SEVERE and swallowed, so the credit flow
                    // continues and the form keeps its previous fund.
                    Logger.getLogger(EmpenhoOrcamentarioCadMnu.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };

        // The callback c is handed to Global.cadastrarCredito, which decides when to run it.
        Global.cadastrarCredito(acesso, c);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates every component first, then sets its properties, then lays out pnlCorpo, and
        // finally adds pnlCorpo to the centre of this BorderLayout panel.
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        txtCota = new EddyNumericField();
        txtDotacao = new EddyNumericField();
        jLabel21 = new JLabel();
        jLabel17 = new JLabel();
        jLabel18 = new JLabel();
        txtDisponivel = new EddyNumericField();
        txtAnterior = new EddyNumericField();
        jLabel19 = new JLabel();
        jPanel8 = new JPanel();
        jLabel5 = new JLabel();
        labFornecedor3 = new EddyLinkLabel();
        labContrato = new EddyLinkLabel();
        labConvenio = new EddyLinkLabel();
        labObra = new EddyLinkLabel();
        labCredito = new EddyLinkLabel();
        labDividaFornec = new EddyLinkLabel();

        setBackground(new Color(255, 255, 255));
        setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setForeground(new Color(153, 153, 153));

        // Each value field is set non-editable, non-focusable, borderless and white, so it reads
        // as text and the user can't change or tab into it; only code sets its value.
        txtCota.setEditable(false);
        txtCota.setBackground(new Color(255, 255, 255));
        txtCota.setBorder(null);
        txtCota.setFocusable(false);
        txtCota.setFont(new Font("Dialog", Font.BOLD, 11));
        txtCota.setName(""); // NOI18N

        txtDotacao.setEditable(false);
        txtDotacao.setBackground(new Color(255, 255, 255));
        txtDotacao.setBorder(null);
        txtDotacao.setFocusable(false);
        txtDotacao.setFont(new Font("Dialog", Font.BOLD, 11));
        txtDotacao.setName(""); // NOI18N

        jLabel21.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel21.setText("Cota Mensal:");

        jLabel17.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel17.setText("Dotação:");

        jLabel18.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel18.setText("Anterior:");

        txtDisponivel.setEditable(false);
        txtDisponivel.setBackground(new Color(255, 255, 255));
        txtDisponivel.setBorder(null);
        // Disponível is the only value field with red text; the others use the default colour.
        txtDisponivel.setForeground(new Color(204, 0, 0));
        txtDisponivel.setFocusable(false);
        txtDisponivel.setFont(new Font("Dialog", Font.BOLD, 11));
        txtDisponivel.setName(""); // NOI18N

        txtAnterior.setEditable(false);
        txtAnterior.setBackground(new Color(255, 255, 255));
        txtAnterior.setBorder(null);
        txtAnterior.setFocusable(false);
        txtAnterior.setFont(new Font("Dialog", Font.BOLD, 11));
        txtAnterior.setName(""); // NOI18N

        jLabel19.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel19.setText("Disponível:");

        jLabel5.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel5.setText(" Atalhos");

        // The header strip holds only the bold " Atalhos" label: a container gap before it, a
        // stretchable gap after, and at least 25 px of height.
        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel5)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel5, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        labFornecedor3.setBackground(new Color(255, 255, 255));
        labFornecedor3.setIcon(new ImageIcon(getClass().getResource("/img/adicionar_16.png"))); // NOI18N
        labFornecedor3.setText("Novo Fornecedor");
        labFornecedor3.setFont(new Font("Dialog", Font.PLAIN, 11));
        // All six link labels are given the same name, FORNECEDOR, so code that looks components
        // up by name can't tell them apart.
        labFornecedor3.setName("FORNECEDOR"); // NOI18N
        labFornecedor3.setOpaque(false);
        labFornecedor3.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labFornecedor3MouseClicked(evt);
            }
        });

        labContrato.setBackground(new Color(255, 255, 255));
        labContrato.setIcon(new ImageIcon(getClass().getResource("/img/mao_16.png"))); // NOI18N
        labContrato.setText("Novo Contrato");
        labContrato.setFont(new Font("Dialog", Font.PLAIN, 11));
        labContrato.setName("FORNECEDOR"); // NOI18N
        labContrato.setOpaque(false);
        labContrato.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labContratoMouseClicked(evt);
            }
        });

        labConvenio.setBackground(new Color(255, 255, 255));
        labConvenio.setIcon(new ImageIcon(getClass().getResource("/img/convenio_16.png"))); // NOI18N
        labConvenio.setText("Novo Convênio");
        labConvenio.setFont(new Font("Dialog", Font.PLAIN, 11));
        labConvenio.setName("FORNECEDOR"); // NOI18N
        labConvenio.setOpaque(false);
        labConvenio.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labConvenioMouseClicked(evt);
            }
        });

        labObra.setBackground(new Color(255, 255, 255));
        labObra.setIcon(new ImageIcon(getClass().getResource("/img/obra_16.png"))); // NOI18N
        labObra.setText("Nova Obra/Investimento");
        labObra.setFont(new Font("Dialog", Font.PLAIN, 11));
        labObra.setName("FORNECEDOR"); // NOI18N
        labObra.setOpaque(false);
        labObra.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labObraMouseClicked(evt);
            }
        });

        labCredito.setBackground(new Color(255, 255, 255));
        labCredito.setIcon(new ImageIcon(getClass().getResource("/img/dinheiro_16.png"))); // NOI18N
        labCredito.setText("Créditos adicionais");
        labCredito.setFont(new Font("Dialog", Font.PLAIN, 11));
        labCredito.setName("FORNECEDOR"); // NOI18N
        labCredito.setOpaque(false);
        labCredito.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labCreditoMouseClicked(evt);
            }
        });

        labDividaFornec.setBackground(new Color(255, 255, 255));
        labDividaFornec.setIcon(new ImageIcon(getClass().getResource("/img/dinheiro_16.png"))); // NOI18N
        labDividaFornec.setText("Dívida de Fornecedor");
        labDividaFornec.setFont(new Font("Dialog", Font.PLAIN, 11));
        labDividaFornec.setName("FORNECEDOR"); // NOI18N
        labDividaFornec.setOpaque(false);
        labDividaFornec.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labDividaFornecMouseClicked(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Horizontally, the four label-and-field rows and five of the links sit 10 px in, and the
        // fields are fixed at 120 px. The gaps after each label are 23, 24, 14 and 4 px. The
        // separator and the header stretch the full width. The supplier-debt link sits in its own
        // row inset by container gaps, not the 10 px used by the others.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1)
            .add(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(10, 10, 10)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel17)
                        .add(23, 23, 23)
                        .add(txtDotacao, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel18)
                        .add(24, 24, 24)
                        .add(txtAnterior, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel19)
                        .add(14, 14, 14)
                        .add(txtDisponivel, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel21)
                        .add(4, 4, 4)
                        .add(txtCota, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                    .add(labFornecedor3, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE)
                    .add(labContrato, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE)
                    .add(labConvenio, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE)
                    .add(labObra, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE)
                    .add(labCredito, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE)))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(labDividaFornec, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, each label sits 3 px below the top of its 21 px field. Dotação and Anterior
        // come before the 2 px separator, then Disponível and Cota Mensal, then the header and the
        // links 6 px apart. The supplier-debt link comes last, after the preferred gap and before
        // a closing container gap.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(5, 5, 5)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(3, 3, 3)
                        .add(jLabel17))
                    .add(txtDotacao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(6, 6, 6)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(3, 3, 3)
                        .add(jLabel18))
                    .add(txtAnterior, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .add(11, 11, 11)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(3, 3, 3)
                        .add(jLabel19))
                    .add(txtDisponivel, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(11, 11, 11)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(3, 3, 3)
                        .add(jLabel21))
                    .add(txtCota, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(6, 6, 6)
                .add(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(6, 6, 6)
                .add(labFornecedor3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(6, 6, 6)
                .add(labContrato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(6, 6, 6)
                .add(labConvenio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(6, 6, 6)
                .add(labObra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(6, 6, 6)
                .add(labCredito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labDividaFornec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // pnlCorpo is the only child of the BorderLayout, so it fills the whole panel.
        add(pnlCorpo, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Each label handler below ignores the mouse event and calls its shortcut method on any click,
     * including double clicks, which fire it once per click.
     */
    private void labCreditoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labCreditoMouseClicked
        novoCredito();
    }//GEN-LAST:event_labCreditoMouseClicked

    private void labFornecedor3MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labFornecedor3MouseClicked
        novoFornecedor();
    }//GEN-LAST:event_labFornecedor3MouseClicked

    private void labObraMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labObraMouseClicked
        novaObra();
    }//GEN-LAST:event_labObraMouseClicked

    private void labContratoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labContratoMouseClicked
        novoContrato();
    }//GEN-LAST:event_labContratoMouseClicked

    private void labConvenioMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labConvenioMouseClicked
        novoConvenio();
    }//GEN-LAST:event_labConvenioMouseClicked

    /**
     * Unlike the other shortcuts, this one opens a modal dialog and returns only after the user
     * closes it.
     */
    private void labDividaFornecMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labDividaFornecMouseClicked
        dividaFornecedor();
    }//GEN-LAST:event_labDividaFornecMouseClicked
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel21;
    private JLabel jLabel5;
    private JPanel jPanel8;
    private JSeparator jSeparator1;
    /**
     * The link labels are public so host code can reach them, for example to hide or disable
     * shortcuts that don't apply.
     */
    public EddyLinkLabel labConvenio;
    public EddyLinkLabel labContrato;
    public EddyLinkLabel labDividaFornec;
    public EddyLinkLabel labObra;
    public EddyLinkLabel labFornecedor3;
    public EddyLinkLabel labCredito;
    private JPanel pnlCorpo;
    /**
     * The value fields are public because this class never sets their values; the host form writes
     * the dotação, previous, available and monthly quota figures into them.
     */
    public EddyNumericField txtAnterior;
    public EddyNumericField txtCota;
    public EddyNumericField txtDisponivel;
    public EddyNumericField txtDotacao;
    // End of variables declaration//GEN-END:variables
}
