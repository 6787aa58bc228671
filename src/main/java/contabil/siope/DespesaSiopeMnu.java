/*
 * A panel with one clickable link that copies the current orgao's SIOPE expense rows from the
 * previous exercise into the current one. A click goes through lblImportarMouseClicked to
 * getImportarDespesaAnterior. That method counts the rows already stored for Global.exercicio and
 * Global.Orgao.id. Only when the count is zero does it run one INSERT ... SELECT on a new
 * transaction from acesso, committing on success and rolling back on SQLException. The exercise
 * and orgao are read from Global at click time, not when the panel is built.
 */
package contabil.siope;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.Util;

import contabil.Global;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

public class DespesaSiopeMnu extends JPanel {

    /**
     * Assigned after initComponents. It is first used only when the link is clicked, so the panel
     * can be built before it is set.
     */
    private Acesso acesso;
    private JLabel jLabel6;
    private JPanel jPanel9;
    private EddyLinkLabel lblImportar;

    public DespesaSiopeMnu(Acesso acesso) {
        initComponents();
        this.acesso = acesso;
    }

    /**
     * Runs two steps in order: a count on the shared statement from acesso, then the copy on a
     * separate transaction connection. The copy is skipped when the count is above zero.
     */
    private void getImportarDespesaAnterior() {
        int qtd_reg = 0;
        /**
         * *************************************************************************
         * Primeiramente, fazer um consulta para verificar se existe registros
         * para o exercicio/orgao
         * ************************************************************************
         */
        String sql_consulta = " select count(*) "
                + " \n from CONTABIL_DESPESA_SIOPE "
                + " \n where id_exercicio = "+ Global.exercicio +" "
                + " \n and id_orgao = "+Util.quotarStr(Global.Orgao.id);
        
        try {
            // If this query throws, the error is logged and qtd_reg stays 0, so the copy below
            // still runs.
            ResultSet rs_cons = acesso.createStatement().executeQuery(sql_consulta);
            if (rs_cons.next()) {
                qtd_reg = rs_cons.getInt(1);
            }
            // The statement was created inline, so it is reached through the result set to close
            // it.
            rs_cons.getStatement().close();
        } catch (SQLException ex) {
            Logger.getLogger(DespesaSiopeMnu.class.getName()).log(Level.SEVERE, null, ex);
        }
        
       
        
        // Even a single existing row blocks the copy, so this path cannot add a second set of rows
        // to an exercise that already has any.
        if (qtd_reg > 0) {
            Util.mensagemAlerta("Opção disponível APENAS caso NÃO exista nenhum registro no exercício/órgão corrente.");
        } else {

            // Commit and rollback below act on this connection only, not on the statement used for
            // the count.
            Connection c = acesso.novaTransacao();
            
            // Every column except the exercise is copied from the source row; the exercise is
            // written as the literal Global.exercicio. For example, exercise N reads the rows of
            // N-1 and inserts them stamped N.
            String sql_insert = 
                    " INSERT INTO CONTABIL_DESPESA_SIOPE "
                    + "  (ID_DESPESA_SIOPE, "
                    + "   NOME, "
                    + "   ID_EXERCICIO, "
                    + "   ID_ORGAO, "
                    + "   CALCULAR_ORCADA)"
                    + "\n select "
                    + "       ID_DESPESA_SIOPE, "
                    + "       NOME, "
                    + Global.exercicio + ", "
                    + "       ID_ORGAO,"
                    + "       CALCULAR_ORCADA"
                    + "\n from CONTABIL_DESPESA_SIOPE"
                    + " \n where id_exercicio = ? "
                    + " \n and id_orgao = ? ";

            try {
                PreparedStatement ps = c.prepareStatement(sql_insert);
                // Parameter 1 is the source exercise, one before the current one.
                ps.setInt(1, Global.exercicio-1);
                ps.setString(2, Global.Orgao.id);


                // The affected count is not checked. If the previous exercise has no rows, nothing
                // is inserted and the success message still appears.
                ps.executeUpdate();

                c.commit();
                c.close();

                Util.mensagemInformacao("Despesas SIOPE atualizado com sucesso! ");


            }
            catch (SQLException ex) {
                // Rollback comes before close so the partial insert is discarded. A failure in
                // either call is logged separately from the original error.
                try {
                    c.rollback();
                    c.close();
                } catch (SQLException ex1) {
                    Logger.getLogger(DespesaSiopeMnu.class.getName()).log(Level.SEVERE, null, ex1);
                }
                Logger.getLogger(DespesaSiopeMnu.class.getName()).log(Level.SEVERE, null, ex);

            }
        }
    }

    /**
     * Builds a tinted header strip holding the bold "Opções" label, with the import link placed
     * below it, using GroupLayout for both levels.
     */
    private void initComponents() {

        jPanel9 = new JPanel();
        jLabel6 = new JLabel();
        lblImportar = new EddyLinkLabel();

        setBackground(new Color(255, 255, 255));

        jPanel9.setBackground(new Color(230, 225, 216));

        jLabel6.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel6.setText("Opções"); // NOI18N

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        // The label sits at the left and a container gap stretches to fill the remaining width of
        // the strip.
        jPanel9Layout.setHorizontalGroup(
                jPanel9Layout.createParallelGroup(GroupLayout.LEADING).
                add(jPanel9Layout.createSequentialGroup().
                add(jLabel6).
                addContainerGap(-1, Short.MAX_VALUE)));
        jPanel9Layout.setVerticalGroup(
                jPanel9Layout.createParallelGroup(GroupLayout.LEADING).
                add(jLabel6, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE));

        lblImportar.setBackground(new Color(255, 255, 255));
        lblImportar.setIcon(new ImageIcon(getClass().getResource("/img/filtro_16.png"))); // NOI18N
        lblImportar.setText("Importar Despesas do Exercício Anterior"); // NOI18N
        lblImportar.setFont(new Font("SansSerif", Font.PLAIN, 11));
        // Only mouseClicked is handled, so pressing without releasing on the link does not start
        // the copy.
        lblImportar.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                lblImportarMouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).
                add(GroupLayout.TRAILING, jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
                add(layout.createSequentialGroup().
                addContainerGap().
                add(lblImportar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
                addContainerGap(-1, Short.MAX_VALUE)));
        // The header and the link keep their preferred heights with an 18-pixel gap between them,
        // and a trailing gap of at least 146 pixels takes up any extra height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).
                add(layout.createSequentialGroup().
                add(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
                add(18, 18, 18).
                add(lblImportar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
                addContainerGap(146, Short.MAX_VALUE)));
    }

    /**
     * Delegates straight to the copy; no confirmation is asked before it runs.
     */
    private void lblImportarMouseClicked(MouseEvent evt) {
        getImportarDespesaAnterior();
    }
}
