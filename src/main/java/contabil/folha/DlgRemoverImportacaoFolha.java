/*
 * Lists the payroll-imported commitments of the current organ and exercise, one table row per
 * import batch. These are CONTABIL_EMPENHO rows with origin FOLHA or FOLHATXT. The dialog deletes
 * a chosen batch together with its dependent records. The constructor builds the table and loads
 * it through preencher, and the Remover button calls remover. remover reads the selected row and
 * uses podeRemoverEmpenho and a payment query to refuse when later empenhos or payments exist. It
 * then deletes retentions, purchases (FOLHATXT only), liquidations and finally the empenhos in one
 * transaction, then reloads the table. The selected batch is kept in the idOrigem and origem
 * fields so verificaRetencao, which opens its own connection, can read it.
 */
package contabil.folha;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class DlgRemoverImportacaoFolha extends JDialog {
    
    /**
     * Model of tblPrincipal; its column order (Id., first empenho, last empenho, origin) is the
     * index order that preencher writes and remover reads.
     */
    private EddyTableModel mdlPrincipal;

    private Acesso acesso;
    private int idOrigem;
    private String origem;
    /**
     * Outcome flags of the last podeRemoverEmpenho run; remove_orcamentario is set either way by
     * the budget check, remove_extra is set to false when the extra-budget check refuses.
     */
    private boolean remove_extra = false;
    private boolean remove_orcamentario = false;
    /**
     * id_emp_maior receives the overall largest EME empenho id after a passing extra-budget check;
     * id_reg_empenho receives the largest retention id found by verificaRetencao.
     */
    private int id_emp_maior, id_reg_empenho;
    
    /**
     * podeRemoverEmpenho rewrites cond on each call, choosing an ID_ORIGEM filter fragment by
     * whether the batch has an empenho of the checked type.
     */
    String cond = "";
    String cond_ext = "";

    /**
     * Creates new form DlgRemoverImportacaoFolha
     */
    public DlgRemoverImportacaoFolha(Acesso acesso) {
        // Modal dialog owned by the main window, so the caller blocks until it closes.
        super(Global.principal, true);

        this.acesso = acesso;

        // Must run before the model is read, since tblPrincipal is created and given its
        // EddyTableModel there.
        initComponents();

        /* Tabela */
        mdlPrincipal = (EddyTableModel) tblPrincipal.getModel();
        inicializarTabela();

        try {
            // A load failure is rethrown unchecked, so construction fails instead of showing a
            // half-filled table.
            preencher();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Configura a tabela de consulta.
     * 
     */
    private void inicializarTabela() {
        EddyTableModel.Column c;

        // Numeric columns are right-aligned, the origin text left-aligned.
        c = new EddyTableModel.Column();
        c.setColumn("Id.");
        c.setAlign(SwingConstants.RIGHT);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Empenho inicial");
        c.setAlign(SwingConstants.RIGHT);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Empenho final");
        c.setAlign(SwingConstants.RIGHT);
        mdlPrincipal.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Origem");
        c.setAlign(SwingConstants.LEFT);
        mdlPrincipal.addColumn(c);
    }

    /**
     * Rebuilds the table on a fresh connection; called at construction and again after a
     * successful removal.
     */
    private void preencher() throws SQLException {
        Connection c = acesso.novaTransacao();
        

        mdlPrincipal.clearRows();

        // Grouping by origin and ID_ORIGEM makes each row one import batch with its lowest and
        // highest empenho id, newest batch id first. A NULL ID_ORIGEM reads back as 0 through
        // getInt, which is why remover treats id 0 specially.
        String sql = "select distinct E.ID_ORIGEM, min(E.ID_EMPENHO), max(E.ID_EMPENHO), ORIGEM from CONTABIL_EMPENHO E\n" +
                "where E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " and E.ID_EXERCICIO = " + Global.exercicio
                + " and E.ORIGEM in ('FOLHA', 'FOLHATXT')\n" +
                "group by E.ORIGEM, E.ID_ORIGEM\n" +
                "order by E.ID_ORIGEM desc";
        
        System.out.println(sql);
        ResultSet rs = c.createStatement().executeQuery(sql);
        
        while (rs.next()) 
        {
            // Cell indexes follow the column order set in inicializarTabela.
            EddyTableModel.Row r = mdlPrincipal.addRow();

            r.setCellData(0, rs.getInt(1));
            r.setCellData(1, rs.getInt(2));
            r.setCellData(2, rs.getInt(3));
            r.setCellData(3, rs.getString(4));
        }

        // Notifies the JTable once, after all rows are added.
        mdlPrincipal.fireTableDataChanged();
        rs.getStatement().close();
        c.close();
    }
    
    /* ****************************************************************************** ][
    *   VERIFICA A EXISTÊNCIA DE EMPENHOS APÓS LANÇAMENTOS DE IMPORTAÇÃO
    * ****************************************************************************** */
    private boolean podeRemoverEmpenho(Connection transacao, int idOrigem, String origem, boolean verificarExtra) throws SQLException 
    {
        //Verifica Empenhos ORÇAMENTÁRIOS
        String sqlEmpenho = "select max(ID_EMPENHO) from CONTABIL_EMPENHO where ID_ORIGEM = ? and TIPO_DESPESA = ? and ORIGEM = ?";

        // Largest EMO empenho id of this batch; max over no rows is SQL NULL, which getInt returns
        // as 0.
        PreparedStatement ps = transacao.prepareStatement(sqlEmpenho);

        ps.setInt(1, idOrigem);
        ps.setString(2, "EMO");
        ps.setString(3, origem);

        ResultSet rs = ps.executeQuery();
        rs.next();
        int id_empenho_maior_importado = rs.getInt(1);
        
        if(id_empenho_maior_importado == 0) cond = "\nAND ID_ORIGEM is NULL\n";
        else cond = "";
        
        ps.close();
        // This maximum covers every EMO empenho of the current organ and exercise, whatever its
        // origin.
        String sql = "select max(ID_EMPENHO) from CONTABIL_EMPENHO where TIPO_DESPESA = 'EMO' and ID_ORGAO = ? and ID_EXERCICIO = ?";
        ps = transacao.prepareStatement(sql);
        ps.setString(1, Global.Orgao.id);
        ps.setInt(2, Global.exercicio);
        
        rs = ps.executeQuery();
        
        rs.next();
        int id_empenho_maior = rs.getInt(1);
                
        ps.close();
        System.out.println("\nMaior Empenho importado = " + id_empenho_maior_importado);
        // Refuses only when the batch has an EMO empenho and a higher EMO id exists for the organ
        // and exercise, e.g. batch max 150 and overall max 152; a batch with no EMO empenho (0)
        // passes.
        if (id_empenho_maior_importado != 0 && id_empenho_maior > id_empenho_maior_importado) {
            Util.mensagemAlerta("Há empenho orçamentário lançado após a importação. Remoção cancelada."); 
            this.remove_orcamentario = false;
            return false;
        } else 
            this.remove_orcamentario = true;

        // When the caller skips the extra-budget check, passing the budget check is enough.
        if (!verificarExtra) 
        {
            return true;
        }
        //Verifica Empenhos EXTRA_ORÇAMENTÁRIOS
        ps = transacao.prepareStatement(sqlEmpenho);

        ps.setInt(1, idOrigem);
        ps.setString(2, "EME");
        ps.setString(3, origem);

        rs = ps.executeQuery();
        rs.next();
        id_empenho_maior_importado = rs.getInt(1);
        
        if(id_empenho_maior_importado == 0) cond = "\n AND ID_ORIGEM is NULL\n";
        else cond = "ID_ORIGEM = "+idOrigem;
        
        ps.close();
        // Like the budget check, this maximum covers every EME empenho of the organ and
        // exercise, whatever its origin.
        sql = "select max(ID_EMPENHO) from CONTABIL_EMPENHO where TIPO_DESPESA = 'EME' and ID_ORGAO = ? and ID_EXERCICIO = ?";
        ps = transacao.prepareStatement(sql);
        ps.setString(1, Global.Orgao.id);
        ps.setInt(2, Global.exercicio);
        
        rs = ps.executeQuery();
        
        rs.next();
        id_empenho_maior = rs.getInt(1);
                
        System.out.println("Maior: "+id_empenho_maior+"\nMaior importado = " + id_empenho_maior_importado);
        ps.close();
        
        // Same rule as the budget check; on success the overall EME maximum is kept in
        // id_emp_maior.
        if (id_empenho_maior_importado != 0 && id_empenho_maior > id_empenho_maior_importado) 
        {
            Util.mensagemAlerta("Há empenho extra-orçamentário lançado após a importação. Remoção cancelada."); 
            remove_extra = false;
            return false;
        } else id_emp_maior = id_empenho_maior;
        

        return true;
    }
    
    /**
     * Opens and closes its own connection and reads the batch from the idOrigem and origem fields,
     * so remover must set those before calling it.
     */
    private boolean verificaRetencao() throws SQLException{
        String sql;
        Connection transacao = acesso.novaTransacao();
        
        // The join matches on exercise and organ only, so the maximum spans all retentions of that
        // organ and exercise once the batch has any empenho.
        sql = "SELECT max(r.id_regempenho) FROM CONTABIL_RETENCAO r INNER JOIN CONTABIL_EMPENHO e \n" +
                "ON e.ID_EXERCICIO = r.ID_EXERCICIO AND e.ID_ORGAO = r.ID_ORGAO\n" +
                "WHERE e.origem = ? AND E.ID_ORIGEM = ?";
        try{
            PreparedStatement ps = transacao.prepareStatement(sql);
            ps.setString(1, origem);
            ps.setInt(2, idOrigem);
            ResultSet rs = ps.executeQuery();
            rs.next();
            this.id_reg_empenho = rs.getInt(1);
            
        } catch (Exception ex){
            ex.printStackTrace();
        } finally {
            transacao.close();
        }
        // Zero means no retention, including a NULL maximum read through getInt.
        if(this.id_reg_empenho == 0) return false;
        else return true;
    }
    
    /**
     * Deletes the selected batch inside one transaction; all early returns happen before the first
     * delete.
     */
    private void remover() throws SQLException {
        String sql;
        Connection transacao = acesso.novaTransacao();

        // The connection is already open here, so each early exit closes it itself.
        if (this.tblPrincipal.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione uma importação!");
            transacao.close();
            return;
        }

        if (!Util.confirmado("Tem certeza que deseja prosseguir?\n Pagamentos, Liquidações e Empenhos ligados à \nesta importação serão excluídos!")) {
            transacao.close();
            return;
        }

        try {
            // Read by column index from the selected row; stored in fields so verificaRetencao
            // sees them too.
            idOrigem = (Integer) mdlPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 0);
            origem = (String) mdlPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 3);
            
            int empf = (Integer) mdlPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 2);
            int empi = (Integer) mdlPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 1);
            
            boolean verificarExtra;
            // Only FOLHA batches get their extra-budget (EME) empenhos checked for later entries;
            // FOLHATXT batches are checked for EMO only.
            verificarExtra = (origem.equals("FOLHA"));
            
            String and = "";
            
           if (!podeRemoverEmpenho(transacao, idOrigem, origem, verificarExtra)) {
                return;
            } else {
                // The fragment starts with a space and ends with a newline because it is spliced
                // right after WHERE in the payment query and after a trailing AND in the empenho
                // delete.
                and = " E.TIPO_DESPESA IN ('EMO', 'EME')\n";                
            }
           
           String condicaoOrigem = " and E.ID_ORIGEM = " + idOrigem;
           // Id 0 stands for batches whose ID_ORIGEM was NULL, since getInt reads NULL as 0, so
           // both values are matched.
           if (idOrigem == 0) {
               condicaoOrigem = " AND (E.ID_ORIGEM = " +idOrigem+ " OR E.ID_ORIGEM IS NULL) ";
           }
            
            sql = "SELECT *FROM contabil_PAGAMENTO P\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
                    "WHERE "+and+"AND E.ID_ORGAO = ? AND E.ID_EXERCICIO = ?\n" +
                    "AND E.ORIGEM = ? "+ condicaoOrigem;

            PreparedStatement ps = transacao.prepareStatement(sql);

            ps.setString(3, origem);
            ps.setString(1, Global.Orgao.id);
            ps.setInt(2, Global.exercicio);

            ResultSet rs = ps.executeQuery();
            // Any payment on an EMO or EME empenho of the batch aborts before anything is deleted.
            if (rs.next()) {
                Util.mensagemErro("\nHá pagamento(s) realizado(s) para o empenho");
                return;
            }
           
           // Dependent rows go first because each delete finds its empenho through a subquery on
           // CONTABIL_EMPENHO; once the empenhos are deleted, those subqueries match nothing.
           if(verificaRetencao()){
                sql = "delete from CONTABIL_RETENCAO R where R.ID_REGEMPENHO = (select E.ID_REGEMPENHO from CONTABIL_EMPENHO E where E.ID_REGEMPENHO = R.ID_REGEMPENHO and E.ORIGEM = ? and E.ID_ORIGEM = ? and E.ID_ORGAO = ? and E.ID_EXERCICIO = ?)";
                ps = transacao.prepareStatement(sql);
                ps.setString(1, origem);
                ps.setInt(2, idOrigem);
                ps.setString(3, Global.Orgao.id);
                ps.setInt(4, Global.exercicio);
                System.out.println(sql);
                ps.executeUpdate();       
           }
          // Only FOLHATXT batches lose their purchase records, matched through the empenho's
          // ID_COMPRA.
          if (origem.equals("FOLHATXT")) {
              //Delete Compra
                sql = "delete from COMPRA C where C.ID_COMPRA = (select E.ID_COMPRA from CONTABIL_EMPENHO E where E.ID_COMPRA = C.ID_COMPRA and E.ORIGEM = ? and E.ID_ORIGEM = ?) and C.ID_EXERCICIO = ? and C.ID_ORGAO = ?";
                ps = transacao.prepareStatement(sql);
                ps.setString(1, origem);
                ps.setInt(2, idOrigem);
                ps.setInt(3, Global.exercicio);
                ps.setString(4, Global.Orgao.id);
                ps.executeUpdate();
                System.out.println(sql);
              }
            //Deleta liquidacao
            sql = "DELETE FROM CONTABIL_LIQUIDACAO L WHERE ID_REGEMPENHO = \n" +
                      "(select E.ID_REGEMPENHO from CONTABIL_EMPENHO E where E.ID_REGEMPENHO = L.ID_REGEMPENHO and E.ORIGEM = ? and E.ID_ORIGEM = ? and E.ID_ORGAO = ? and E.ID_EXERCICIO = ?)";
            ps = transacao.prepareStatement(sql);
            ps.setString(1, origem);
            ps.setInt(2, idOrigem);
            ps.setString(3, Global.Orgao.id);
            ps.setInt(4, Global.exercicio);
            System.out.println(sql);
            ps.executeUpdate();           
            
            
            // Unlike the dependent deletes above, which match any empenho of the batch, this
            // delete is limited to EMO and EME types.
            sql = "DELETE FROM CONTABIL_EMPENHO E WHERE E.ORIGEM = ?\n" +
                    "AND E.ID_EXERCICIO = ? AND E.ID_ORGAO = ? AND \n"+and;
            
            //Deleta empenho
            
            if(idOrigem == 0) sql = sql + " AND E.ID_ORIGEM IS NULL";
            else sql = sql + " AND E.ID_ORIGEM = "+idOrigem;
            
            System.out.println(sql);
            
            ps = transacao.prepareStatement(sql);

            ps.setString(1, origem);
            ps.setInt(2, Global.exercicio);
            ps.setString(3, Global.Orgao.id);

            System.out.println("\n" + sql);
            ps.executeUpdate();

            Util.mensagemInformacao("Lançamentos removidos com sucesso!");

            // Committing before the reload lets preencher, on its own connection, see the batch
            // gone.
            transacao.commit();
            preencher();
            
        } catch (SQLException ex) {
            transacao.rollback();
            ex.printStackTrace();
        } finally {
            transacao.close();
            
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();
        jButton1 = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Remover importação");

        // This is the model the constructor casts and fills.
        tblPrincipal.setModel(new EddyTableModel());
        jScrollPane1.setViewportView(tblPrincipal);

        jButton1.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jButton1.setText("Remover");
        // The button delegates to remover through jButton1ActionPerformed.
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The table stretches with the dialog while the button keeps its preferred 94-pixel width,
        // right-aligned below it.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton1)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * SQL errors escaping remover, such as from opening the connection or from the rollback or
     * close, are only printed.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        try {
            remover();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButton1;
    private JScrollPane jScrollPane1;
    private JTable tblPrincipal;
    // End of variables declaration//GEN-END:variables
}
