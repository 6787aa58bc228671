/*
 * Gives access to the descriptor of a monthly balancete document, which FrmBalancetesExportados
 * reads to name and date an imported file.
 */
package syriria;

import syriria.ppl.xml.DescritorContabil_;

/**
 * A monthly balancete file (contas contábeis or contas correntes) with its descriptor.
 */
public interface BalanceteSyriria {

    DescritorContabil_ getDescritor();
}
