package syriria.ppl.xml.cadastroplanejamento;

import java.util.ArrayList;

/**
 * Goals of an ODS (written by the exporter's own converter).
 */
public class ListMeta extends ArrayList<MetaODS> {

}
