/*
 * Side menu panel for revenue restitutions that turns link-label clicks into actions: writing off
 * the restitution selected in the owning RestituicaoReceita screen, writing off by bar code, and
 * opening print and listing dialogs. The selection write-off runs in one transaction. It reads the
 * restitution with its items, posts a negative revenue entry per item both to
 * CONTABIL_LANCTO_RECEITA and through Contabilizacao, flags the restitution as written off,
 * commits, and refreshes the owner's grid. The bar-code and print actions open a fresh
 * transaction, hand it to a dialog and close it when the dialog returns, while the listing dialogs
 * receive the Acesso object itself. SQL errors from the actions are caught in the click handlers
 * and shown to the user.
 */
package contabil.receita;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.Util;

import comum.Contabilizacao;

import contabil.Global;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Laid out by initComponents; the owner supplies the data access object and the screen whose
 * selection is written off.
 */
public class RestituicaoReceitaMnu extends javax.swing.JPanel {

    
    /**
     * Source of every connection this panel opens, and passed directly to the listing and
     * supplier-report dialogs.
     */
    private Acesso acesso;
    /**
     * Owning screen: gives the selected row key for the write-off and is asked to reload its grid
     * after a commit.
     */
    private RestituicaoReceita restituicaoReceita;

    public RestituicaoReceitaMnu(Acesso acesso, RestituicaoReceita restituicaoReceita) {
        // Components are built before the fields are set; that is harmless because the fields are
        // read only later, from click handlers.
        initComponents();
        this.acesso = acesso;
        this.restituicaoReceita = restituicaoReceita;
    }
    
    /**
     * Writes off the restitution whose key is first in the owner's selection, all inside one new
     * transaction that the finally block closes on every path, including the early return and a
     * declined confirmation.
     */
    private void baixarSelecao() throws SQLException{
        if (restituicaoReceita.getChaveSelecao() != null) {
            Connection c = acesso.novaTransacao();
            try {
                // The first element of the selection key is taken as the numeric restitution id; a
                // non-numeric value raises NumberFormatException, which is not an SQLException and
                // so is not caught by the click handler.
                int id_restituicao = Integer.parseInt(restituicaoReceita.getChaveSelecao()[0]);
                String sql = "select BAIXA from CONTABIL_RESTITUICAO where ID_RESTITUICAO = "+id_restituicao;
                // A BAIXA flag of "S" means the restitution was already written off, so the user
                // is told and nothing is written.
                if (acesso.getPrimeiroValorStr(c, sql).equals("S")) {
                    Util.mensagemInformacao("A restituição selecionada já foi baixada!");
                    return;
                }else{
                    // Declining the confirmation leaves the database untouched; the connection is
                    // still closed by the finally block.
                    if (Util.confirmado("Deseja baixar a restituição selecionada?")) {
                        // One row comes back per restitution item; header fields such as ficha,
                        // date, convenio, contract and account repeat on each row, while document,
                        // value and supplier come from the item.
                        sql = "select R.ID_FICHA, R.DATA, R.ID_CONVENIO, R.ID_CONTRATO, RI.DOCUMENTO,"
                                + " RI.VALOR, RI.ID_FORNECEDOR, R.ID_CONTA, RI.DOCUMENTO from CONTABIL_RESTITUICAO R\n"
                                + "inner join CONTABIL_RESTITUICAO_ITEM RI on RI.ID_RESTITUICAO = R.ID_RESTITUICAO\n"
                                + "where R.ID_RESTITUICAO = " + id_restituicao;
                        ResultSet rs = c.createStatement().executeQuery(sql);
                        // With no item rows the loop body never runs, so no entry is written and
                        // BAIXA is not changed, yet the commit and success message below still
                        // happen.
                        while (rs.next()) {
                            sql = "insert into CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_EXERCICIO,"
                                    + " ID_ORGAO, ID_CONTA, ID_FICHA, DATA, VALOR, HISTORICO, ID_CONVENIO, ID_FORNECEDOR, ID_CONTRATO)"
                                    + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                            PreparedStatement ps = c.prepareStatement(sql);
                            // Each item gets its own entry id from the GEN_LANCTO_RECEITA
                            // generator, and the same id is reused in the bookkeeping record below
                            // so both rows refer to one entry.
                            int id_lancto = Acesso.generatorFirebird(c, "GEN_LANCTO_RECEITA");
                            String historico = "RESTITUIÇÃO DE RECEITA CÓD. " + id_restituicao;
                            ps.setString(1, "REO");
                            ps.setInt(2, id_lancto);
                            ps.setInt(3, Global.exercicio);
                            ps.setString(4, Global.Orgao.id);
                            ps.setInt(5, rs.getInt("ID_CONTA"));
                            ps.setInt(6, rs.getInt("ID_FICHA"));
                            ps.setDate(7, rs.getDate("DATA"));
                            // The item value is negated so the entry reduces revenue: an item of
                            // 150.00 is posted as -150.00. Type REO and the global exercise and
                            // organ tie it to the current session.
                            ps.setDouble(8, rs.getDouble("VALOR") * -1);
                            ps.setString(9, historico);
                            // Convenio and contract are read and bound as strings, so a NULL
                            // column is passed on as NULL; the int columns use getInt, which turns
                            // NULL into 0.
                            ps.setString(10, rs.getString("ID_CONVENIO"));
                            ps.setInt(11, rs.getInt("ID_FORNECEDOR"));
                            ps.setString(12, rs.getString("ID_CONTRATO"));
                            ps.executeUpdate();
                            ps.close();
                            
                            // Mirror of the inserted row for Contabilizacao; the date is converted
                            // to the Brazilian text format and the month comes from the global
                            // competence, not from the restitution date.
                            Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
                            lancto.id_orgao = Global.Orgao.id;
                            lancto.id_exercicio = Global.exercicio;
                            lancto.id_conta = rs.getInt("ID_CONTA");
                            lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
                            lancto.historico = historico;
                            lancto.id_ficha = rs.getInt("ID_FICHA");
                            lancto.id_lancto = id_lancto;
                            lancto.valor = rs.getDouble("VALOR") * -1;
                            lancto.tipo_evento = "REO";
                            lancto.mes = Global.Competencia.mes;
                            lancto.documento = rs.getString("DOCUMENTO");
                            // A bookkeeping failure rolls back the whole write-off and is raised
                            // as an SQLException, so nothing is committed without the posting.
                            try {
                                Contabilizacao.escriturarReceita_inserir(c, lancto);
                            } catch (Contabilizacao.ContabilizacaoException ex) {
                                c.rollback();
                                throw new SQLException(ex.getMessage(), ex);
                            }
                            
                            // Marks the restitution as written off; since it sits in the loop it
                            // runs after every item, setting the same value each time, and it only
                            // becomes permanent with the commit after the loop.
                            sql = "update CONTABIL_RESTITUICAO set BAIXA = 'S' where ID_RESTITUICAO = "+id_restituicao;
                            Statement s = c.createStatement();
                            s.executeUpdate(sql);
                            s.close();
                        }
                        rs.getStatement().close();
                        // Commit happens only after every item has been posted, so all entries and
                        // the flag become visible together; the grid refresh afterwards shows the
                        // new status.
                        c.commit();
                        Util.mensagemInformacao("Baixa realizada com sucesso!");
                        restituicaoReceita.preencherGrid();
                    }
                }
            } finally {
                c.close();
            }
        }else{
            Util.mensagemAlerta("Selecione uma restituição!");
        }
    }

    /**
     * Opens a transaction that the bar-code dialog works with and closes it in finally once
     * setVisible returns; nothing is committed by this method, so any commit has to come from the
     * dialog.
     */
    private void baixarCodBarra() throws SQLException {
        Connection transacao = acesso.novaTransacao();
        try {
            DlgBaixaRestituicaoCodBarra dlg = new DlgBaixaRestituicaoCodBarra((java.awt.Window) this.getTopLevelAncestor(), transacao);
            dlg.txtCod.requestFocus();
            dlg.setVisible(true);
        } finally {
            transacao.close();
        }
    }
    
    /**
     * Same pattern as the bar-code action: the print dialog gets a dedicated connection that is
     * closed after setVisible returns, and this method commits nothing.
     */
    private void imprimirRestituicao() throws SQLException {
        Connection transacao = acesso.novaTransacao();
        try {
            DlgImprimirRestituicao dlg = new DlgImprimirRestituicao((java.awt.Window) this.getTopLevelAncestor(), transacao);
            dlg.setVisible(true);
        } finally {
            transacao.close();
        }
    }

    /**
     * Builds a header strip labelled Opções and five link labels stacked vertically below it, each
     * wired to one of the click handlers further down.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel2 = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        labImprimir = new componente.EddyLinkLabel();
        lblImprimirRestituicao = new componente.EddyLinkLabel();
        labBaixarCodBarra = new componente.EddyLinkLabel();
        labListagemCheques = new componente.EddyLinkLabel();
        labRestituicaoFornecedor = new componente.EddyLinkLabel();

        setLayout(new java.awt.BorderLayout());

        jPanel2.setPreferredSize(new java.awt.Dimension(150, 125));
        jPanel2.setRequestFocusEnabled(false);
        jPanel10.setBackground(new java.awt.Color(230, 225, 216));
        jLabel7.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 11));
        jLabel7.setText(" Opções");

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);

        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel10Layout.createSequentialGroup()
                .add(jLabel7)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel7, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );
        labImprimir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/dinheiro_16.png")));
        labImprimir.setText("Baixar restituição seleciona...");
        labImprimir.setToolTipText(getName());
        labImprimir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9));
        labImprimir.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimirMouseClicked(evt);
            }
        });

        lblImprimirRestituicao.setBackground(new java.awt.Color(255, 255, 255));
        lblImprimirRestituicao.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png")));
        lblImprimirRestituicao.setText("Imprimir restituição");
        lblImprimirRestituicao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9));
        lblImprimirRestituicao.setName("");
        lblImprimirRestituicao.setOpaque(false);
        lblImprimirRestituicao.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblImprimirRestituicaoMouseClicked(evt);
            }
        });

        labBaixarCodBarra.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/dinheiro_16.png")));
        labBaixarCodBarra.setText("Baixar por cód. barras");
        labBaixarCodBarra.setToolTipText(getName());
        labBaixarCodBarra.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9));
        labBaixarCodBarra.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labBaixarCodBarraMouseClicked(evt);
            }
        });

        labListagemCheques.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png")));
        labListagemCheques.setText("Listagem de restituições");
        labListagemCheques.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9));
        labListagemCheques.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labListagemChequesMouseClicked(evt);
            }
        });

        labRestituicaoFornecedor.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png")));
        labRestituicaoFornecedor.setText("Restituição por Fornecedor");
        labRestituicaoFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9));
        labRestituicaoFornecedor.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labRestituicaoFornecedorMouseClicked(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);

        // Horizontally the header spans the full width; the two write-off links stretch, while the
        // three print links keep their preferred width with a flexible gap after them.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(labBaixarCodBarra, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(lblImprimirRestituicao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(labListagemCheques, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(labRestituicaoFornecedor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertically the header and links keep their preferred height with related-spacing gaps,
        // and the trailing gap absorbs extra height so the links stay at the top.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labImprimir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labBaixarCodBarra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblImprimirRestituicao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labListagemCheques, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labRestituicaoFornecedor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        add(jPanel2, java.awt.BorderLayout.CENTER);


    }//GEN-END:initComponents
    
    /**
     * Handler of the first link, which runs the selection write-off; any SQLException, including
     * the one wrapping a bookkeeping failure, is reported through Util.erro.
     */
    private void labImprimirMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labImprimirMouseClicked
        try {
            baixarSelecao();
        } catch (SQLException ex) {
            Util.erro("Falha ao baixar restituição.", ex);
        }
    }//GEN-LAST:event_labImprimirMouseClicked

    /**
     * Runs the print action; an SQLException from opening or closing its connection is reported
     * through Util.erro.
     */
    private void lblImprimirRestituicaoMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblImprimirRestituicaoMouseClicked
        try {
            imprimirRestituicao();
        } catch (SQLException ex) {
            Util.erro("Falha ao imprimir relatório.", ex);
        }
    }//GEN-LAST:event_lblImprimirRestituicaoMouseClicked

    /**
     * Runs the bar-code write-off; only SQLException is caught, so other exceptions from the
     * dialog propagate to the event thread.
     */
    private void labBaixarCodBarraMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labBaixarCodBarraMouseClicked
       try {
            baixarCodBarra();
        } catch (SQLException ex) {
            Util.erro("Falha ao baixar restituição.", ex);
        }
    }//GEN-LAST:event_labBaixarCodBarraMouseClicked

    /**
     * The listing dialog receives the Acesso object rather than an open connection, so no
     * connection is opened or closed here.
     */
    private void labListagemChequesMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labListagemChequesMouseClicked
        DlgListaRestituicao dlg = new DlgListaRestituicao((java.awt.Window) this.getTopLevelAncestor(), acesso);
                dlg.setVisible(true);
    }//GEN-LAST:event_labListagemChequesMouseClicked

    /**
     * Like the listing link, the supplier report dialog gets Acesso directly and this handler
     * opens no connection.
     */
    private void labRestituicaoFornecedorMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labRestituicaoFornecedorMouseClicked
        DlgImprimirRestituicaoFornecedor dlg = new DlgImprimirRestituicaoFornecedor((java.awt.Window) this.getTopLevelAncestor(), acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_labRestituicaoFornecedorMouseClicked
    
    /**
     * The only public component, so code outside this panel can reach the print link directly.
     */
    public EddyLinkLabel lblImprimirRestituicao;
    private EddyLinkLabel labImprimir;
    private EddyLinkLabel labBaixarCodBarra;
    private EddyLinkLabel labListagemCheques;
    private EddyLinkLabel labRestituicaoFornecedor;
    private JLabel jLabel7;
    private JPanel jPanel10;
    private JPanel jPanel2;
    
}
